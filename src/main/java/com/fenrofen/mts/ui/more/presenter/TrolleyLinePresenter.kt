/*
 * Loads trolley lines into a trolley view. loadTrolleyLines shows progress around one repository
 * fetch and shows the response as a TrolleyLineResponse. Connectivity and network failures clear
 * the lines, and any other failure shows the raw error message. onDone does nothing.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.TrolleyLineResponse
import com.fenrofen.mts.ui.more.contracts.TrolleyContract

class TrolleyLinePresenter(val view: TrolleyContract.TrolleyView, private val dataManager: DataRepositoryImpl) : TrolleyContract.TrolleyPresenter {

    override fun onDone() {}

    override fun loadTrolleyLines() {
        view.showProgress(true)
        dataManager.fetchTrolleyLines(object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                view.showTrolleyLines(response as TrolleyLineResponse)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                // The repository must report only RetrofitException here, because any other
                // Throwable fails this cast after progress has already been hidden.
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY ||
                    networkError.kind === RetrofitException.Kind.NETWORK
                ) {
                    view.clearLines()
                } else {
                    view.showError(error.message)
                }
            }
        })
    }
}
