/*
 * Drives a place-search screen and the saved searches and favorites behind it. A caller resets
 * state with setButtonsState, then starts up to three searches; each callback, on success or on
 * error, marks its source loaded, appends any results and calls updateView, which decides what the
 * view gets. Saving a favorite writes the local record first and then, for a logged-in user, the
 * server; removing one goes to the server first and changes the local record only after success.
 * Every error callback casts the Throwable to RetrofitException and branches on its kind, and
 * ACCOUNT errors clear the session.
 */
package com.fenrofen.mts.ui.tripplanner.presenters

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.db.model.PrevSearch
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.PlaceDetail
import com.fenrofen.mts.data.network.model.ScheduleSearchData
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.SearchResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.tripplanner.contract.SearchContract

class SearchPresenter internal constructor(val view: SearchContract.SearchView, val dataManager: DataRepositoryImpl) :
    SearchContract.SearchPresenter {

    /**
     * One list per search source; setButtonsState empties them and only that source's callback
     * appends to each, so results add up until the next reset.
     */
    private var searchResults = ArrayList<ScheduleSearchData>()
    private var nearbyResults = ArrayList<ScheduleSearchData>()
    private var tripResults = ArrayList<ScheduleSearchData>()
    /**
     * Set true once the matching search has answered, on success or on error, so a failed request
     * still lets the progress indicator hide.
     */
    private var searchLoaded: Boolean = false
    private var nearbyLoaded: Boolean = false
    private var tripLoaded: Boolean = false
    /**
     * When true, updateView shows all three lists merged; when false it shows only trip results.
     */
    private var showAll: Boolean = false

    override fun onDone() {

    }

    /**
     * Starts a new round. tripLoaded begins as the negation of getTripResults, so when trip
     * results are not requested the all-loaded check does not wait for them: with
     * setButtonsState(true, false), progress hides once searchNearby and searchAround have both
     * answered.
     */
    override fun setButtonsState(getSchedules: Boolean, getTripResults: Boolean) {
        showAll = getSchedules
        searchLoaded = false
        nearbyLoaded = false
        tripLoaded = !getTripResults
        searchResults.clear()
        nearbyResults.clear()
        tripResults.clear()
        view.setProgressVisible(true)
    }

    override fun searchNearby(query: String, latitude : Double, longitude : Double) {
        dataManager.searchPlacesRemote(query, latitude, longitude, object : ApiService.SearchCallback {
            override fun onSuccess(searchResponse: SearchResponse) {
                searchLoaded = true
                // A null data or searchresult adds nothing but still triggers updateView.
                searchResponse.data?.searchresult?.let {
                    searchResults.addAll(it)
                }
                updateView()
            }

            // The source counts as loaded even on failure; a connectivity error also passes its
            // message to showLocation with an empty tag, and other kinds show nothing more.
            override fun onError(error: Throwable) {
                searchLoaded = true
                updateView()
                val retrofitException = error as RetrofitException
                if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.showLocation(error.message, "")
                }

            }
        })
    }

    override fun addFavorite(searchModel: SearchModel) {
        // countFavorites reports the current count through onId; a count of 19 shows the model,
        // while 20 or more shows the placeholder.
        dataManager.countFavorites(object : FavoriteRepository.IntCallback {
            override fun onId(id: Int) {
                // at most 20 favorites are allowed
                if (id >= 20) {
                    view.showPlaceholder()
                } else {
                    view.showSearchModel(searchModel)
                }
            }
        })

    }


    /**
     * Runs after every search callback. With showAll it builds a fresh merged list in the order
     * search, nearby, trip and shows it each time, so partial results appear as they arrive, but
     * progress hides only when all three flags are true. Without showAll nothing is shown until
     * tripLoaded, and then only tripResults.
     */
    private fun updateView() {
        if (showAll) {
            val tasks = ArrayList<ScheduleSearchData>()
            tasks.addAll(searchResults)
            tasks.addAll(nearbyResults)
            tasks.addAll(tripResults)
            if (searchLoaded && nearbyLoaded && tripLoaded) {
                view.setProgressVisible(false)
            }
            view.showSchedules(tasks)
        } else {
            if (tripLoaded) {
                view.setProgressVisible(false)
                view.showSchedules(tripResults)
            }
        }
    }

    /**
     * Same flow as searchNearby, but through searchPlaces, filling nearbyResults and setting
     * nearbyLoaded.
     */
    override fun searchAround(query: String, latitude: Double, longitude: Double) {
        dataManager.searchPlaces(query, latitude, longitude, object : ApiService.SearchCallback {
            override fun onSuccess(searchResponse: SearchResponse) {
                nearbyLoaded = true
                searchResponse.data?.searchresult?.let {
                    nearbyResults.addAll(it)
                }
                updateView()
            }

            override fun onError(error: Throwable) {
                nearbyLoaded = true
                updateView()
                val retrofitException = error as RetrofitException
                if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.showLocation(error.message, "")
                }
            }
        })
    }

    /**
     * Same flow again through searchPlacesWithLimit, which also receives duration; these are the
     * only results shown when showAll is false.
     */
    override fun searchNearbyAt(
        query: String,
        latitude: Double,
        longitude: Double,
        duration: Long
    ) {
        dataManager.searchPlacesWithLimit(
            query,
            latitude,
            longitude,
            duration,
            object : ApiService.SearchCallback {
                override fun onSuccess(searchResponse: SearchResponse) {
                    tripLoaded = true
                    searchResponse.data?.searchresult?.let {
                        tripResults.addAll(it)
                    }
                    updateView()
                }

                override fun onError(error: Throwable) {
                    tripLoaded = true
                    updateView()
                    val retrofitException = error as RetrofitException
                    if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showLocation(error.message, "")
                    }
                }
            })
    }


    override fun removeSearchModel(searchModel: SearchModel) {
        // A missing placeid is passed as an empty string. The saved search is deleted only when
        // findFavorite reports no previous favorite (null).
        dataManager.findFavorite(searchModel.placeid.orEmpty(), object : FavoriteRepository.FavoriteCallback {
            override fun onFavorite(previousFavorite: Favorite?) {
                if (previousFavorite == null) {
                    dataManager.deleteSearch(searchModel, object : DataRepository.ActionCallback {
                        override fun onComplete() {

                        }
                    })
                }
            }

        })
    }

    /**
     * Saves locally first with status 0. For a logged-in user it then calls the server. On success
     * the server id is stored and the record is saved again with status 1, and that save posts
     * OnFavoriteUpdate. Logged-out users keep only the status 0 copy, whose save posts it.
     */
    override fun saveSearchModelAs(selectedSearch: SearchModel, alias: String) {
        // The alias also becomes the model's name, so the locally saved record carries it.
        selectedSearch.name = alias
        val newFav = Favorite()
        // Kotlin's toString on a null favoriteId yields the text null.
        newFav.favoriteId = selectedSearch.favoriteId.toString()
        newFav.alias = alias
        newFav.description = selectedSearch.address
        newFav.placeId = selectedSearch.placeid
        newFav.lat = selectedSearch.latLng?.latitude
        newFav.type = selectedSearch.favoriteType
        newFav.lng = selectedSearch.latLng?.longitude
        newFav.transitType = selectedSearch.transitType
        // Status 0 is what the first local save stores; only a server success changes it to 1.
        selectedSearch.status = 0
        selectedSearch.status = 0
        // The trailing lambda runs after the local save completes, so the server call never starts
        // before the status 0 record is written.
        saveFavoriteLocally(selectedSearch, !dataManager.isUserLoggedIn) {
        if (dataManager.isUserLoggedIn) {
            dataManager.addFavorite(dataManager.userId, newFav, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    // A null response, data or id leaves favoriteId null in the second save.
                    val favoriteId = response?.data?.id?.toInt()
                    selectedSearch.favoriteId = favoriteId
                    selectedSearch.status = 1
                    saveFavoriteLocally(selectedSearch, true)
                }


                // On failure the status 0 record stays. An ACCOUNT error clears the session and
                // dismisses the view, CONNECTIVITY passes the message with the aliasing tag, and
                // any other kind is ignored.
                override fun onError(error: Throwable) {
                    val retrofitException = error as RetrofitException
                    if (retrofitException.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showLocation(error.message, "aliasing")
                    }
                }
            })
        }
        }
    }


    /**
     * Passes isEnabled to updateSyncState and shows whatever favorites list comes back, an empty
     * one included.
     */
    override fun setSearchEnabled(isEnabled: Boolean) {
        dataManager.updateSyncState(isEnabled,
            object : DataRepository.FavoritesCallback {
                override fun onFavoritesLoaded(favList: List<Favorite>) {
                    view.showFavorites(favList)
                }
            })
    }

    override fun loadHistory() {
        dataManager.loadPrevSearches(object : FavoriteRepository.PrevSearchListener {
            override fun onPrevSearches(tasks: List<PrevSearch>) {
                view.showPrevSearches(tasks)
            }
        })
    }

    /**
     * For a logged-in user the server removal must succeed before the local record is updated, the
     * empty state shown and OnFavoriteUpdate posted with false; on error the local record is left
     * unchanged. Logged-out users go straight to the local update.
     */
    override fun selectSearchModel(selectedSearch: SearchModel) {
        // Same field copy as in saveSearchModelAs, with the model's current name as the alias.
        val newFav = Favorite()
        newFav.favoriteId = selectedSearch.favoriteId.toString()
        newFav.alias = selectedSearch.name
        newFav.description = selectedSearch.address
        newFav.placeId = selectedSearch.placeid
        newFav.lat = selectedSearch.latLng?.latitude
        newFav.lng = selectedSearch.latLng?.longitude
        newFav.transitType = selectedSearch.transitType

        if (dataManager.isUserLoggedIn) {
            dataManager.removeFavorite(dataManager.userId, newFav, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    dataManager.updateSearch(selectedSearch, object : DataRepository.ActionCallback {
                        override fun onComplete() {
                            view.showEmptyState()
                            EventBus.getInstance()
                                .post(OnFavoriteUpdate(selectedSearch.placeid, false, selectedSearch.favoriteType))
                        }
                    })
                }


                // Same error branching as the save path, but with the remove_aliasing tag.
                override fun onError(error: Throwable) {
                    val retrofitException = error as RetrofitException
                    if (retrofitException.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showLocation(error.message, "remove_aliasing")
                    }
                }
            })
        } else {
            dataManager.updateSearch(selectedSearch, object : DataRepository.ActionCallback {
                override fun onComplete() {
                    view.showEmptyState()
                    EventBus.getInstance()
                        .post(OnFavoriteUpdate(selectedSearch.placeid, false, selectedSearch.favoriteType))
                }
            })
        }

    }

    /**
     * A null placeId starts no request.
     */
    override fun searchAddress(placeId: String?) {
        view.setProgressVisible(true)
        if (placeId != null) {
            // Requests the formatted_address and geometry fields; on success the requested placeId
            // is copied onto the result before the data is shown, unless data or result is null.
            dataManager.fetchPlaceDetails(placeId, "formatted_address,geometry", object : ApiService.PlaceDetailCallback {
                override fun onSuccess(response: PlaceDetail) {
                    view.setProgressVisible(false)
                    response.data?.result?.placeId = placeId
                    view.showPlace(response.data)
                }

                // Connectivity and network failures show the generic search error; any other kind
                // shows its message through showLocation with the place tag.
                override fun onError(error: Throwable) {
                    view.setProgressVisible(false)
                    val retrofitException = error as RetrofitException
                    if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY ||
                        retrofitException.kind == RetrofitException.Kind.NETWORK
                    ) {
                        view.showSearchError()
                    } else {
                        view.showLocation(retrofitException.message, "place")
                    }
                }
            })
        }
    }

    /**
     * A null helper makes this method and handleLocation do nothing.
     */
    override fun handleLocationAt(locationHelper: LocationHelper?,priority:Int) {
        locationHelper?.requestLocationUpdates(priority)
    }

    override fun handleLocation(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }

    /**
     * showPlaceholder only controls whether OnFavoriteUpdate with true is posted after the save;
     * then next runs.
     */
    private fun saveFavoriteLocally(selectedSearch: SearchModel, showPlaceholder: Boolean, next: () -> Unit = {}) {
        dataManager.saveSearch(selectedSearch, object : DataRepository.ActionCallback {
            override fun onComplete() {
                // The empty state is shown after every completed save, before the optional event
                // and before next runs.
                view.showEmptyState()
                if (showPlaceholder) {
                    EventBus.getInstance().post(OnFavoriteUpdate(selectedSearch.placeid, true, selectedSearch.favoriteType))
                }
                next()
            }
        })
    }

}
