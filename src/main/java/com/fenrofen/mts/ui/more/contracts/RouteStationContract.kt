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
         * Both values are nullable. The view must render route info when either one is missing.
         */
        fun showRouteInfo(routeName: String?, routeNumber: String?)
        fun showProgress(show: Boolean)
        fun clearStops()
    }

    interface RouteStationPresenter : SimpleCallback {
        /**
         * Both loaders accept null. loadRouteStations is keyed by route name and loadStops by
         * route number.
         */
        fun loadRouteStations(routeName: String?)
        fun loadStops(routeNumber: String?)
    }
}
