package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.RouteStationResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface RouteStationContract {
    interface RouteStationView : ValueListener<RouteStationPresenter> {
        fun showError(message: String)
        fun showRouteStations(response: RouteStationResponse)
        fun showStops(response: StopsForRouteResponse)
        /**
         * The message may be null; the second value tags the call that failed.
         */
        fun showRouteInfo(routeName: String?, routeNumber: String)
        fun showProgress(show: Boolean)
        fun clearStops()
    }

    interface RouteStationPresenter : SimpleCallback {
        /**
         * loadRouteStations is keyed by route name and loadStops by route number.
         */
        fun loadRouteStations(routeName: String)
        fun loadStops(routeNumber: String)
    }
}
