/*
 * Forwards the Route and title given at construction to a route view: onDone hides, then shows
 * progress and passes both on, and attachMap hands the map and the route to the view.
 */
package com.fenrofen.mts.ui.tripplanner.presenters

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.network.model.Route
import com.fenrofen.mts.ui.tripplanner.contract.RouteContract

class RouteDetailPresenter(private val view: RouteContract.RouteView, private val route: Route?, private val title: String?) :
    RouteContract.RoutePresenter {

    override fun onDone() {
        view.hideProgress()
        view.showProgress()
        view.showRouteDetails(route)
        view.showMessage(title)
    }

    override fun attachMap(googleMap: GoogleMap?) {
        view.showRoute(googleMap, route)
    }
}
