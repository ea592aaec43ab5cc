/*
 * Shows help entries, either from the repository cache or freshly fetched. onDone shows the cached
 * list. loadHelp fetches the list, shows it and stores it in the repository, so later onDone calls
 * see it. Connectivity failures go to showDetail, HTTP 500 shows a null error, and the rest show
 * the parsed error-body message.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.HelpResponse
import com.fenrofen.mts.ui.more.contracts.HelpContract

class HelpPresenter(val view: HelpContract.HelpView, val dataManager: DataRepositoryImpl) : HelpContract.HelpPresenter {
    override fun onDone() {
        view.showFilteredHelp(dataManager.helpList)
    }

    override fun loadHelp(showProgress: Boolean) {
        // The caller chooses whether progress shows during the fetch, and both callbacks hide it.
        view.showProgress(showProgress)
        dataManager.fetchHelpList(object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                val mHelpResponse = response as HelpResponse
                // When data or its help list is null, nothing is shown or cached, and the previous
                // cache stays.
                mHelpResponse.data?.help?.let { view.showHelpList(it) }
                mHelpResponse.data?.help?.let { dataManager.setHelpList(it) }
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showDetail(error.message)
                } else if (networkError.kind === RetrofitException.Kind.HTTP &&
                    networkError.response != null &&
                    networkError.response!!.code() == 500
                ) {
                    view.showError(null)
                } else {
                    val baseResponse = networkError.convertErrorBody(BaseResponse::class.java)
                    view.showError(baseResponse?.displayMessage)
                }
            }
        })
    }
}
