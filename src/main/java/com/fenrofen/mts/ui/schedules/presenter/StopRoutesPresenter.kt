/*
 * Loads the routes that serve a stop and the stops along a route, showing each on
 * RoutesForStopContract.View with the loading indicator on during the fetch. Both loads share one
 * error rule: connectivity errors show as errors, and other errors show as warnings when they
 * carry a message. Location updates are started or stopped through the LocationHelper passed in,
 * skipping a null helper.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.RoutesForStopResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.schedules.contract.RoutesForStopContract

class StopRoutesPresenter(
        val view: RoutesForStopContract.View, private val dataManager: DataRepositoryImpl) : RoutesForStopContract.Presenter {


    override fun loadStop(stopId: String) {
        view.setLoading(true)
        dataManager.fetchStopInfo(stopId, object : ApiService.RoutesForStopCallback {

            override fun onError(error: Throwable) {
                view.setLoading(false)
                // The error is assumed to be a RetrofitException; a non-connectivity error without
                // a message shows nothing.
                if ((error as RetrofitException).kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showError(error.message)
                } else {
                    error.message?.let {
                        view.showWarning(it)
                    }
                }

            }

            override fun onSuccess(response: RoutesForStopResponse?) {
                view.setLoading(false)
                // Only an empty routes list shows the empty state; a null response shows nothing,
                // and null data or null routes still pass the response to showRoutes.
                if (response?.data?.routes?.isEmpty() == true)
                    view.showEmpty()
                else
                    response?.let {
                        view.showRoutes(it)
                    }
            }
        })
    }

    override fun loadRoutesForStop(routeId: String) {
        view.setLoading(true)
        dataManager.fetchRouteInfo(routeId, object : ApiService.StopsForRouteCallback {
            override fun onError(error: Throwable) {
                view.setLoading(false)
                if ((error as RetrofitException).kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showError(error.message)
                } else {
                    error.message?.let {
                        view.showWarning(it)
                    }
                }
            }

            override fun onSuccess(response: StopsForRouteResponse?) {
                view.setLoading(false)
                // Here the check is reversed: a null response, missing data or no directions all
                // show the empty state, so only a non-empty directions list is drawn.
                if (response != null && response.data?.directions?.isNotEmpty() == true)
                    view.showRouteStops(response)
                else
                    view.showEmpty()

            }

        })
    }


    override fun onItemSelectedAt(locationHelper: LocationHelper?, position: Int) {
        locationHelper?.requestLocationUpdates(position)
    }

    override fun onItemSelected(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }

    override fun onDone() {
        view.hideEmpty()
    }

    override fun onMapReady(map: GoogleMap?) {

    }

}
