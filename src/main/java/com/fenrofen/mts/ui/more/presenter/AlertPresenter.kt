/*
 * Loads alerts for an alerts view and maps the outcome to view calls. loadAlerts shows progress
 * and asks the repository for alerts. Both callbacks hide progress first. Success passes the
 * response straight through. Failures are split by RetrofitException kind: some clear the list,
 * HTTP 500 shows a generic error, and the rest show a message read from the error body. onDone
 * does nothing.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.ui.more.contracts.AlertsContract

class AlertPresenter(val view: AlertsContract.AlertsView, private val dataManager: DataRepositoryImpl) : AlertsContract.AlertsPresenter {
    override fun onDone() {}

    override fun loadAlerts() {
        view.showProgress(true)
        dataManager.fetchAlerts(object : ApiService.AlertCallback {
            override fun onSuccess(response: AlertResponse) {
                view.showProgress(false)
                view.showAlerts(response)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                // The repository must report only RetrofitException here, because any other
                // Throwable fails this cast.
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.clearAlerts()
                } else if (networkError.kind === RetrofitException.Kind.NETWORK) {
                    view.clearAlerts()
                } else if (networkError.kind === RetrofitException.Kind.HTTP &&
                    networkError.response != null &&
                    networkError.response!!.code() == 500
                ) {
                    view.showError(null)
                } else {
                    // Any other failure, such as an HTTP code other than 500, tries to parse the
                    // error body. If that gives null, showError receives null.
                    val baseResponse = networkError.convertErrorBody(BaseResponse::class.java)
                    view.showError(baseResponse?.displayMessage)
                }
            }
        })
    }
}
