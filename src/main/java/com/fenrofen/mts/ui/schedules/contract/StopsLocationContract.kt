/*
 * Declares the view and presenter for finding stops by location, id, page query or search. The
 * presenter loads nearby stops from a request, a single stop by id, a page of stops with an
 * optional order type, or search results, and it handles item selection and refresh. The view
 * shows favorites, real-time data, nearby stops and route info, along with loading state, errors
 * and the empty or cleared states.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.model.RealTimeResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface StopsLocationContract {

    interface View : ValueListener<Presenter> {
        fun showFavorites(favorites: List<Favorite>)

        fun showRealTime(response: RealTimeResponse)

        fun showNearbyStops(response: StopsForLocationResponse)

        fun showRouteInfo(subHeader: String?, routeName: String?)

        fun setLoading(loading: Boolean)

        fun setLoadingWithMessage(loading: Boolean, msgKey: String?)

        fun showError(message: String)

        fun showEmpty()

        fun hideEmpty()

        fun clearResults()
    }

    interface Presenter : SimpleCallback {
        fun search(search: SearchModel)

        fun searchWithQuery(search: SearchModel, query: String?)

        fun loadNearbyStops(request: StopsForLocationRequest)

        /**
         * Takes a single string parameter for the stop.
         */
        fun loadStopById(stopParam: String)

        /**
         * The order type is nullable, so a page can be requested without choosing an order.
         */
        fun loadStopPage(query: String, orderType: Int?)

        fun onItemSelected(item: LocationHelper?)

        /**
         * Like onItemSelected, but with the list position; the item may be null.
         */
        fun onItemSelectedAt(item: LocationHelper?, position: Int)

        fun refresh()
    }
}
