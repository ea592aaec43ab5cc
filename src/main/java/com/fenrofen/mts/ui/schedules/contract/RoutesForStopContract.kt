/*
 * Declares the view and presenter for the routes serving a stop. The presenter receives a map that
 * may be null, handles item selection, and loads either the stop or the routes for a stop id. The
 * view shows routes or route stops, warnings, errors, loading and the empty state.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.network.model.RoutesForStopResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface RoutesForStopContract {

    interface View : ValueListener<Presenter> {
        fun showRoutes(response: RoutesForStopResponse)

        fun showRouteStops(response: StopsForRouteResponse)

        fun showError(throwable: String?)

        fun setLoading(loading: Boolean)

        fun showWarning(msgKey: String)

        fun showEmpty()

        fun hideEmpty()
    }

    interface Presenter : SimpleCallback {
        /**
         * The map parameter is nullable here, unlike in the route contracts.
         */
        fun onMapReady(map: GoogleMap?)

        fun onItemSelected(item: LocationHelper?)

        fun onItemSelectedAt(item: LocationHelper?, position: Int)

        fun loadStop(stopId: String)

        /**
         * Takes the same stop id as loadStop but requests the routes serving that stop.
         */
        fun loadRoutesForStop(stopId: String)
    }
}
