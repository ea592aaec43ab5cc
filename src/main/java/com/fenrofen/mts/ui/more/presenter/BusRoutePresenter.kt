/*
 * Loads bus routes into a route view. loadRoutes shows progress around one repository fetch and
 * passes a successful response on as a BusRouteResponse. Connectivity and network failures clear
 * the route, and every other failure kind shows the raw error message. onDone does nothing.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.BusRouteResponse
import com.fenrofen.mts.ui.more.contracts.BusRouteContract

class BusRoutePresenter(val view: BusRouteContract.BusRouteView, private val dataManager: DataRepositoryImpl) : BusRouteContract.BusRoutePresenter {
    override fun onDone() {}

    override fun loadRoutes() {
        view.showProgress(true)
        dataManager.fetchBusRoutes(object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                // The generic callback hands over a BaseResponse, so this depends on
                // fetchBusRoutes delivering a BusRouteResponse.
                view.showRoute(response as BusRouteResponse)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY ||
                    networkError.kind === RetrofitException.Kind.NETWORK
                ) {
                    view.clearRoute()
                } else {
                    view.showError(error.message)
                }
            }
        })
    }
}
