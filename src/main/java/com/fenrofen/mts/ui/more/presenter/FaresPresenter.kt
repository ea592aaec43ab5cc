/*
 * Caches and fetches fares-and-passes data for a fares view. handleFares stores a response in the
 * repository, and loadFares shows whatever is stored there, so a later loadFares reflects the last
 * stored value, possibly null. handleError fetches fresh data for a card number, stamps it with
 * the current time and shows it. Connectivity failures go to showError and all others go to
 * showMessage.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.FaresAndPassesRequest
import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.ui.more.contracts.FaresContract

import java.util.Date

class FaresPresenter(val view: FaresContract.FaresView, private val dataManager: DataRepositoryImpl) : FaresContract.FaresPresenter {
    override fun handleFares(response: FaresAndPassesResponse?) {
        dataManager.setFaresAndPasses(response)
    }

    override fun handleError(cardNumber: String) {
        view.showProgress(true)
        val faresAndPassesRequest = FaresAndPassesRequest()
        // Only spaces are removed, so "1234 5678" is sent as "12345678" and other separators are
        // kept.
        faresAndPassesRequest.cardNumber = cardNumber.replace(" ", "")
        dataManager.fetchFaresAndPasses(faresAndPassesRequest, object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                val passes = response as FaresAndPassesResponse
                // Stamps the data with the current time in epoch milliseconds. If data is null,
                // nothing is stamped, but the response is still shown.
                passes.data?.time = Date().time
                view.showPasses(passes)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showError(error.message)
                } else {
                    view.showMessage(error.message)
                }
            }
        })
    }

    override fun loadFares() {
        view.showFares(dataManager.faresAndPasses)
    }

    override fun onDone() {}

}
