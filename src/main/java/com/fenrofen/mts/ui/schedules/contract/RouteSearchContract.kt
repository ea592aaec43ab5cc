/*
 * Declares the view and presenter for searching routes on a map. The presenter receives the map,
 * runs searches and loads a route by id. The view shows route stops, route info, loading with an
 * optional message key, errors and empty or cleared states.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface RouteSearchContract {

    interface View : ValueListener<Presenter> {
        fun showRouteStops(response: StopsForRouteResponse)

        fun showRouteInfo(subHeader: String?, routeName: String)

        /**
         * The message key is nullable, so loading can be shown without a message.
         */
        fun setLoadingWithMessage(loading: Boolean, msgKey: String?)

        fun showError(message: String)

        fun setLoading(loading: Boolean)

        fun showEmpty()

        fun hideContent()

        fun hideEmpty()

        fun clearResults()
    }

    interface Presenter : SimpleCallback {
        fun onMapReady(map: GoogleMap)

        fun search(search: SearchModel)

        /**
         * Same search model as search, plus a nullable query.
         */
        fun searchWithQuery(search: SearchModel, query: String?)

        fun loadRoute(routeId: String)

        fun refresh()
    }
}
