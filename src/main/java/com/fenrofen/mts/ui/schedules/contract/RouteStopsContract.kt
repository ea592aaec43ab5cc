/*
 * Declares the view and presenter for a route's stops and its live tracking. The presenter
 * receives the map, handles item selection and loads either the route or the live position of one
 * trip. The view shows the matching response, a warning by message key, an error, loading and the
 * empty state.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.network.model.LiveTrackingResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface RouteStopsContract {
    interface View : ValueListener<Presenter> {
        fun showLiveTracking(response: LiveTrackingResponse)

        fun showRouteStops(response: StopsForRouteResponse)

        /**
         * Receives a nullable String, not a Throwable.
         */
        fun showError(throwable: String?)

        fun setLoading(loading: Boolean)

        fun showWarning(msgKey: String)

        fun showEmptyState()

        fun hideEmptyState()
    }

    interface Presenter : SimpleCallback {
        fun onMapReady(map: GoogleMap)

        fun onItemSelected(item: LocationHelper?)

        fun onItemSelectedAt(item: LocationHelper?, position: Int)

        fun loadRoute(routeId: String)

        /**
         * Route and trip are passed as string ids and the service date as a Long.
         */
        fun loadLiveTracking(routeId: String, tripId: String, serviceDate: Long)
    }
}
