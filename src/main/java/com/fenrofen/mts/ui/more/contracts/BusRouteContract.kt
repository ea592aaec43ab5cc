/*
 * Pairs a bus route view with a presenter that has a single loadRoutes call. The view offers
 * progress, error and clear calls, plus display of a whole BusRouteResponse.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.BusRouteResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface BusRouteContract {
    interface BusRouteView : ValueListener<BusRoutePresenter> {
        fun showRoute(routeResponse: BusRouteResponse)
        fun showError(message: String?)
        fun showProgress(show: Boolean)
        fun clearRoute()
    }

    interface BusRoutePresenter : SimpleCallback {
        fun loadRoutes()
    }
}
