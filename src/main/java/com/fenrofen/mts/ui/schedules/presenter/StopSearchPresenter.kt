/*
 * Drives a StopsLocationContract view with nearby stops for a location, paged real-time details
 * for a stop, and the user's favorites. It also adds or removes a stop as a favorite. The favorite
 * flows match RoutePresenter in this package. Adding saves locally, then for logged-in users adds
 * on the server and saves again with the returned id, while removal waits for the server before
 * touching the local record. Each flow mutates the SearchModel it is given and reports through
 * setLoadingWithMessage and OnFavoriteUpdate events on the shared EventBus. Failures on the stop
 * page and favorite paths are split by RetrofitException kind into view messages or, for ACCOUNT,
 * a cleared session.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.RealTimeResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.schedules.contract.StopsLocationContract

class StopSearchPresenter(private val view: StopsLocationContract.View, private val dataManager: DataRepositoryImpl) : StopsLocationContract.Presenter {
    override fun refresh() {
        dataManager.countFavorites(object : FavoriteRepository.IntCallback{
            override fun onId(id: Int) {
                // A count of 20 or more calls showEmpty and anything lower calls hideEmpty; for
                // example, 25 favorites show the empty state.
                if (id>= 20) {
                    view.showEmpty()
                } else view.hideEmpty()
            }

        })
    }

    override fun onDone() {
        // Results are cleared before the load, so an empty favorites list leaves the view cleared
        // with nothing shown.
        view.clearResults()
        /*
        * load favorites
        * */dataManager.loadFavoriteIds(object : DataRepository.FavoritesCallback {
            override fun onFavoritesLoaded(favList: List<Favorite>) {
                if (favList.isNotEmpty()) {
                    view.showFavorites(favList)
                }
            }

        })
    }

    override fun loadNearbyStops(request: StopsForLocationRequest) {
        // The caller's request object is changed in place to carry the current user id before it
        // is sent.
        request.customerId = dataManager.userId
        dataManager.fetchStopsForLocation(request, object : ApiService.StopsForLocationCallback {
            override fun onSuccess(response: StopsForLocationResponse?) {
                // A null response is ignored, and onError below does nothing, so failures leave
                // the view unchanged.
                response?.run { view.showNearbyStops(this) }

            }

            override fun onError(error: Throwable) {
            }
        })
    }

    override fun loadStopById(stopId: String) {
        dataManager.fetchFavorite(stopId, object : FavoriteRepository.FavoriteCallback {
            override fun onFavorite(favorite: Favorite?) {
                // The flag is true exactly when a stored favorite exists, and then carries its id.
                view.setLoadingWithMessage(favorite != null, favorite?.favoriteId)
            }

        })
    }

    override fun loadStopPage(stopId: String, pageNo: Int?) {
        view.setLoading(true)
        // pageNo may be null and is passed on unchanged to fetchStopDetails.
        dataManager.fetchStopDetails(stopId, pageNo, object : ApiService.RealTimeCallback {
            override fun onSuccess(response: RealTimeResponse?) {
                view.setLoading(false)
                // A null response only clears the loading flag.
                response?.run { view.showRealTime(response) }
            }

            override fun onError(error: Throwable) {
                view.setLoading(false)
                if ((error as RetrofitException).kind == RetrofitException.Kind.CONNECTIVITY)
                    // The tag real_time names the failed request for the view.
                    view.showRouteInfo(error.message, "real_time")
                else error.message?.run {
                    view.showError(this)
                }

            }
        })
    }

    override fun search(selectedSearch: SearchModel) {
        val favorite = Favorite()

        // A model with no id sends favoriteId 0 to the server.
        favorite.favoriteId = (selectedSearch.favoriteId ?: 0).toString()
        favorite.alias = selectedSearch.name
        favorite.description = selectedSearch.address
        favorite.placeId = selectedSearch.placeid
        favorite.lat = selectedSearch.latLng?.latitude
        favorite.lng = selectedSearch.latLng?.longitude
        favorite.transitType = selectedSearch.transitType
        favorite.type = selectedSearch.favoriteType
        // Logged-in users get the server removal first, and the local updateSearch runs only after it
        // responds. Guests get only the local update. Both paths end by posting OnFavoriteUpdate
        // with false.
        if (dataManager.isUserLoggedIn)
            dataManager.removeFavorite(dataManager.userId, favorite, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    // The local update waits for the server to accept the removal, and a server
                    // error leaves the stored record unchanged.
                    dataManager.updateSearch(selectedSearch, object : DataRepository.ActionCallback {
                        override fun onComplete() {
                            view.setLoadingWithMessage(false, null)
                            EventBus.getInstance().post(OnFavoriteUpdate(selectedSearch.placeid, false, selectedSearch.favoriteType))
                        }
                    })
                }

                override fun onError(error: Throwable) {
                    view.setLoading(false)
                    if ((error as RetrofitException).kind == RetrofitException.Kind.CONNECTIVITY)
                        view.showRouteInfo(error.message, "remove_aliasing")
                    else if (error.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    }
                }
            })
        else dataManager.updateSearch(selectedSearch, object : DataRepository.ActionCallback {
            override fun onComplete() {
                view.setLoadingWithMessage(false, null)
                EventBus.getInstance().post(OnFavoriteUpdate(selectedSearch.placeid, false, selectedSearch.favoriteType))
            }
        })
    }

    override fun searchWithQuery(selectedSearch: SearchModel, query: String?) {
        selectedSearch.name = query
        val aliasing = Favorite().apply {
            // Int?.toString gives the text null when the model has no id yet, unlike search, which
            // substitutes 0.
            favoriteId = selectedSearch.favoriteId.toString()
            alias = query
            description = selectedSearch.address
            placeId = selectedSearch.placeid
            lat = selectedSearch.latLng?.latitude
            type = selectedSearch.favoriteType
            lng = selectedSearch.latLng?.longitude
            transitType = selectedSearch.transitType
        }
        // Status stays 0 until the server returns an id, when it is set to 1.
        selectedSearch.status = 0
        selectedSearch.status = 0
        // The local save runs first with status 0 and no id; the server call follows it, and the
        // save of its answer posts the update event. Guests stop here, so their status stays 0
        // and this save posts the event.
        applyFavoriteState(selectedSearch, null, !dataManager.isUserLoggedIn) {
        // This check runs inside next, so the server add starts only after the first local save
        // completes.
        if (dataManager.isUserLoggedIn)
            dataManager.addFavorite(dataManager.userId, aliasing, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    // If the response, its data or its id is null, favoriteId becomes null while
                    // status still becomes 1; an id of 42 ends as message id 42.
                    val favoriteId = response?.data?.id?.toInt()
                    selectedSearch.favoriteId = favoriteId
                    selectedSearch.status = 1
                    // Stores the server id with status 1 and posts the update event.
                    applyFavoriteState(selectedSearch, favoriteId)
                }

                override fun onError(error: Throwable) {
                    // The first save has already completed, so on failure the model stays stored
                    // with status 0 and no id.
                    view.setLoading(false)
                    if ((error as RetrofitException).kind == RetrofitException.Kind.CONNECTIVITY)
                        view.showRouteInfo(error.message, "aliasing")
                    else if (error.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    }
                }
            })
        }
    }

    override fun onItemSelectedAt(locationHelper: LocationHelper?, position: Int) {
        // position is forwarded unchanged, and a null helper turns both selection methods into
        // no-ops.
        locationHelper?.requestLocationUpdates(position)
    }

    override fun onItemSelected(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }

    /**
     * Saves the model, then shows the message with the given id. OnFavoriteUpdate(true) is posted
     * only when newFav is true; then runs next.
     */
    private fun applyFavoriteState(model: SearchModel, favoriteId: Int?, newFav: Boolean = true, next: () -> Unit = {}) {
        // next is called only from onComplete, so the server add queued by searchWithQuery waits
        // for this save.
        dataManager.saveSearch(model, object : DataRepository.ActionCallback {
            override fun onComplete() {
                view.setLoadingWithMessage(true, favoriteId?.toString())
                if (newFav) EventBus.getInstance().post(OnFavoriteUpdate(model.placeid, true, model.favoriteType))
                next()
            }
        })
    }
}
