/*
 * Fetches live tracking and route stop data through the repository and pushes each outcome to a
 * RouteStopsContract view. Both loads follow one pattern. A response that carries data is shown,
 * and anything else calls hideEmptyState. Failures are split by RetrofitException kind into
 * showError for CONNECTIVITY and showWarning for the rest. The selection methods only forward to
 * an optional LocationHelper, and the presenter keeps no state beyond the view and repository.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.LiveTrackingResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.schedules.contract.RouteStopsContract

class LiveTrackingPresenter(private val view: RouteStopsContract.View, private val dataManager: DataRepositoryImpl) : RouteStopsContract.Presenter {

    override fun loadLiveTracking(stopId: String, tripId: String, jobId: Long) {
        // The loading flag is set before the request and cleared in both onSuccess and onError,
        // so the indicator is turned off whichever way the call ends.
        view.setLoading(true)
        dataManager.fetchStopsForRoute(stopId, tripId, jobId, object : ApiService.LiveTrackingCallback {
            override fun onSuccess(response: LiveTrackingResponse?) {
                view.setLoading(false)
                // Only response.data is checked, so a null response and a response without data
                // both end in hideEmptyState.
                if (response?.data != null)
                    view.showLiveTracking(response)
                else view.hideEmptyState()
            }

            override fun onError(error: Throwable) {
                view.setLoading(false)
                // A CONNECTIVITY error goes to showError even with a null message. Any other kind
                // is shown only when it has a message, and is dropped otherwise.
                if ((error as RetrofitException).kind == RetrofitException.Kind.CONNECTIVITY)
                    view.showError(error.message)
                else error.message?.run { view.showWarning(this) }
            }
        })
    }

    override fun loadRoute(routeId: String) {
        dataManager.fetchRouteInfo(routeId, object : ApiService.StopsForRouteCallback {
            override fun onSuccess(response: StopsForRouteResponse?) {
                // Stops count as present only with a non-empty directions list; a response whose
                // directions is empty or null goes to hideEmptyState.
                if (response != null && response.data !=null && !response.data?.directions.isNullOrEmpty()) {
                    view.showRouteStops(response)
                } else view.hideEmptyState()
            }

            override fun onError(error: Throwable) {
                if ((error as RetrofitException).kind == RetrofitException.Kind.CONNECTIVITY)
                    view.showError(error.message)
                else error.message?.run { view.showWarning(this) }
            }
        })
    }

    override fun onItemSelectedAt(locationHelper: LocationHelper?, position: Int) {
        // A null helper turns both selection methods into no-ops, and position is passed on
        // unchanged.
        locationHelper?.requestLocationUpdates(position)
    }

    override fun onItemSelected(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }

    override fun onMapReady(googleMapObject: com.google.android.gms.maps.GoogleMap) {

    }

    override fun onDone() {
        view.showEmptyState()
    }
}
