/*
 * Loads trip stations and route stops for a RouteStationContract view, showing progress around
 * each repository request. Each request tags its failures with its own string, "trolley_api" for
 * loadStops and "stops_api" for loadRouteStations, so the view can tell which one failed. NETWORK
 * and CONNECTIVITY errors go to showError, and all other kinds go to showRouteInfo with the
 * exception message.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.RouteStationResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.more.contracts.RouteStationContract

class RoutePresenter(
    val view: RouteStationContract.RouteStationView,
    private val dataManager: DataRepositoryImpl
) : RouteStationContract.RouteStationPresenter {

    override fun onDone() {
    }

    override fun loadStops(id: String) {
        view.showProgress(true)
        dataManager.fetchTripById(id, object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                // Assumes fetchTripById answers with a RouteStationResponse; another BaseResponse
                // subtype makes this cast throw.
                view.showRouteStations(response as RouteStationResponse)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                // The error is cast to RetrofitException, and any other Throwable would throw
                // here.
                val err = error as RetrofitException
                if (err.kind === RetrofitException.Kind.NETWORK || err.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showError("trolley_api")
                } else {
                    view.showRouteInfo(err.message, "trolley_api")
                }
            }
        })
    }

    override fun loadRouteStations(routeId: String) {
        view.showProgress(true)
        dataManager.fetchRouteInfo(routeId, object : ApiService.StopsForRouteCallback {
            override fun onSuccess(response: StopsForRouteResponse?) {
                view.showProgress(false)
                // Stops are shown only when there is at least one direction; a null response, null
                // data, null directions or an empty list all clear the stops instead.
                if (response != null && response.data != null && response.data!!.directions != null
                    && response.data!!.directions!!.size > 0
                ) {
                    view.showStops(response)
                } else {
                    view.clearStops()
                }
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                val err = error as RetrofitException
                if (err.kind == RetrofitException.Kind.NETWORK || err.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.showError("stops_api")
                } else {
                    view.showRouteInfo(err.message, "stops_api")
                }
            }
        })
    }
}
