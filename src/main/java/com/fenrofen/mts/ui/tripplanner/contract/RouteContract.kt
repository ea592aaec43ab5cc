/*
 * Declares the view and presenter pair that draws a Route on a GoogleMap and lists its details.
 * Progress and error text go back through the view.
 */
package com.fenrofen.mts.ui.tripplanner.contract

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.network.model.Route
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface RouteContract {

    interface RouteView : ValueListener<RoutePresenter> {

        fun showRoute(googleMap: GoogleMap?, searchModel: Route?)

        fun showRouteDetails(searchModel: Route?)

        fun showMessage(error: String?)

        fun showProgress()

        fun hideProgress()
    }

    interface RoutePresenter : SimpleCallback {

        /**
         * The map is nullable, so the presenter can receive an unready map.
         */
        fun attachMap(map: GoogleMap?)
    }
}
