/*
 * Declares the view and presenter pair for a screen of favorites, nearby stops and alerts. The
 * presenter loads each kind of data, and the view receives the results along with loading state,
 * errors and the empty state. The view is a ValueListener of the presenter, and the presenter is a
 * SimpleCallback.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface AlertsLocationContract {
    interface View : ValueListener<Presenter> {
        fun showFavorites(favorites: List<Favorite>)

        fun showNearbyStops(response: StopsForLocationResponse)

        fun showError(throwable: Throwable)

        fun setLoading(loading: Boolean)

        fun showAlerts(alerts: List<AlertData>)

        fun showEmpty()

        fun hideEmpty()
    }

    interface Presenter : SimpleCallback {
        fun loadNearbyStops(request: StopsForLocationRequest)

        /**
         * Takes bare coordinates, whereas loadNearbyStops takes a prepared request.
         */
        fun loadStopsNear(latitude: Double, longitude: Double)

        fun onItemSelected(item: LocationHelper?)

        /**
         * Like onItemSelected, but also carries the list position; the item may be null.
         */
        fun onItemSelectedAt(item: LocationHelper?, position: Int)

        fun loadFavorites()

        fun loadAlerts()
    }
}
