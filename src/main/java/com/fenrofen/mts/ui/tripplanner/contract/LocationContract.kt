/*
 * Declares the view and presenter pair for picking a trip's start and end points. The presenter
 * takes location picks, location-type changes, route searches, favorite and alert loads, and
 * refreshes. It answers through the view's display, progress and toggle calls. Each side is typed
 * against the other: the view is a ValueListener of the presenter, and the presenter is a
 * SimpleCallback.
 */
package com.fenrofen.mts.ui.tripplanner.contract

import com.google.android.gms.maps.model.LatLng
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.tripplanner.LocationType

interface LocationContract {

    interface LocationView : ValueListener<LocationPresenter> {

        fun showLocationType(locationType: LocationType)

        /**
         * Each endpoint travels as display text plus an optional LatLng, so a search can go ahead
         * with a null coordinate for either side.
         */
        fun showLocations(from: String, fromLatLng: LatLng?, to: String, toLatLng: LatLng?)

        fun showLocationPair(from: String, to: String)

        fun showFavorites(favorites: List<Favorite>)

        fun setProgressVisible(visible: Boolean)

        fun showAlerts(alertData: List<AlertData>)

        fun setSwapEnabled(enabled: Boolean)

        fun setRefreshing(refreshing: Boolean)

        fun showNoResults()
    }

    interface LocationPresenter : SimpleCallback {

        fun setCurrentLocation(latitude: Double, longitude: Double)

        fun handleLocation(location: LocationHelper?)

        fun handleLocationAt(location: LocationHelper?, requestCode: Int)

        fun setLocationType(locationType: LocationType)

        /**
         * Takes the same text-plus-nullable-coordinate shape that showLocations delivers, so the
         * view can pass its shown values straight back.
         */
        fun searchRoute(from: String, fromLatLng: LatLng?, to: String, toLatLng: LatLng?)

        fun saveAddressPair(from: String, to: String)

        fun setTogglesEnabled(swappable: Boolean, showFooter: Boolean)

        fun loadFavorites()

        fun resetLocationType(locationType: LocationType)

        fun loadAlerts()

        fun refresh()
    }
}
