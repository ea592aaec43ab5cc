/*
 * Declares the view and presenter pair for searching places and addresses. The presenter handles
 * address text, nearby searches, location picks, history and favorites, and saving a SearchModel
 * under an alias. It reports back through the view as places, schedules, previous searches,
 * favorites, or one of the empty, placeholder and error states. The view is a ValueListener of the
 * presenter, and the presenter is a SimpleCallback.
 */
package com.fenrofen.mts.ui.tripplanner.contract

import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.PrevSearch
import com.fenrofen.mts.data.network.model.Place
import com.fenrofen.mts.data.network.model.ScheduleSearchData
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface SearchContract {

    interface SearchView : ValueListener<SearchPresenter> {

        fun showPlace(place: Place?)

        fun showSearchModel(selectedSearchModel: SearchModel)

        /**
         * Only the origin text is nullable, so a destination can be shown without any origin.
         */
        fun showLocation(from: String?, to: String)

        fun showPrevSearches(prevSearches: List<PrevSearch>)

        fun setProgressVisible(visible: Boolean)

        fun showSchedules(schedules: List<ScheduleSearchData>)

        fun showFavorites(favorites: List<Favorite>)

        fun showEmptyState()

        fun showPlaceholder()

        fun showSearchError()
    }

    interface SearchPresenter : SimpleCallback {

        fun selectSearchModel(searchModel: SearchModel)

        fun saveSearchModelAs(searchModel: SearchModel, alias: String)

        fun handleLocation(location: LocationHelper?)

        /**
         * The request code here is an Int.
         */
        fun handleLocationAt(location: LocationHelper?, requestCode: Int)

        fun searchAddress(address: String?)

        fun searchNearby(from: String, fromLatitude: Double, fromLongitude: Double)

        /**
         * This request code is a Long, unlike the Int in handleLocationAt, so callers must pass
         * the matching width.
         */
        fun searchNearbyAt(address: String, latitude: Double, longitude: Double, requestCode: Long)

        fun setSearchEnabled(withLocation: Boolean)

        fun setButtonsState(favsSelectable: Boolean, showFooter: Boolean)

        fun loadHistory()

        fun removeSearchModel(searchModel: SearchModel)

        fun searchAround(from: String, fromLatitude: Double, fromLongitude: Double)

        fun addFavorite(searchModel: SearchModel)
    }

}
