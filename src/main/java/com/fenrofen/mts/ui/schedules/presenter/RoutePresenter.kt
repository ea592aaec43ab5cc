/*
 * Loads a route's stops and favorite state for a RouteSearchContract view, and adds or removes the
 * route as a favorite. Adding chains three steps: a local save with status 0, a server add for
 * logged-in users, then a second save with the server id and status 1 whose completion posts
 * OnFavoriteUpdate on the shared EventBus. Removal asks the server first, updates the local record
 * only after it answers, and then posts OnFavoriteUpdate with false. Network failures are split by
 * RetrofitException kind. CONNECTIVITY goes to showRouteInfo with a tag for the request, and
 * ACCOUNT clears the session and dismisses the view.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.schedules.contract.RouteSearchContract

class RoutePresenter(private val view: RouteSearchContract.View, private val dataManager: DataRepositoryImpl) : RouteSearchContract.Presenter{

    override fun refresh() {
        dataManager.countFavorites(object : FavoriteRepository.IntCallback {
            override fun onId(id: Int) {
                // A count of 20 or more calls hideEmpty and anything lower calls clearResults; for
                // example, 19 favorites clear the results.
                if (id>= 20) {
                    view.hideEmpty()
                } else view.clearResults()
            }
        })
    }

    override fun onDone() {
        view.hideContent()
    }

    override fun loadRoute(routeId: String) {
        view.setLoading(true)
        // The favorite lookup below is not chained to this fetch, and nothing here orders their
        // callbacks relative to each other.
        dataManager.fetchRouteInfo(routeId, object : ApiService.StopsForRouteCallback {
            override fun onSuccess(response: StopsForRouteResponse?) {
                view.setLoading(false)
                // A response with an empty or null directions list is treated like no response and
                // shows the empty state.
                if (response != null && response.data !=null && !response.data?.directions.isNullOrEmpty()) {
                    view.showRouteStops(response)
                } else view.showEmpty()
            }

            override fun onError(error: Throwable) {
                view.setLoading(false)
                if ((error as RetrofitException).kind == RetrofitException.Kind.CONNECTIVITY)
                    // The second argument names the failed request; the favorite paths pass
                    // aliasing and remove_aliasing instead.
                    view.showRouteInfo(error.message, "stop_for_route")
                else error.message?.run {
                    view.showError(this)
                }
            }
        })
        dataManager.findFavorite(routeId, object : FavoriteRepository.FavoriteCallback {
            override fun onFavorite(favorite: Favorite?) {
                // A stored favorite yields true with its favoriteId, and a missing one yields
                // false with null.
                if (favorite != null) {
                    view.setLoadingWithMessage(true, favorite.favoriteId)
                } else {
                    view.setLoadingWithMessage(false, null)
                }
            }
        })

    }

    override fun searchWithQuery(selectedSearch: SearchModel, query: String?) {
        selectedSearch.name = query
        val aliasing = Favorite().apply {
            // Int?.toString gives the text null when the model has no id yet, while search
            // substitutes 0 instead.
            favoriteId = selectedSearch.favoriteId.toString()
            alias = query
            description = selectedSearch.address
            placeId = selectedSearch.placeid
            lat = selectedSearch.latLng?.latitude
            type = selectedSearch.favoriteType
            lng = selectedSearch.latLng?.longitude
            transitType = selectedSearch.transitType
        }
        // The first save stores status 0, which becomes 1 only after the server returns an id.
        selectedSearch.status = 0
        selectedSearch.status = 0
        // The local save runs before the server call, and the save of the server's answer posts
        // the update event. Guests never get the second save, so status stays 0 and the first
        // save posts it.
        applyFavoriteState(selectedSearch, null, !dataManager.isUserLoggedIn) {
        // This check runs inside next, so the server add starts only after the first local save
        // completes.
        if (dataManager.isUserLoggedIn)
            dataManager.addFavorite(dataManager.userId, aliasing, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    // If the response, its data or its id is null, the model gets a null
                    // favoriteId while status still becomes 1; an id of 42 ends as message id 42.
                    val favoriteId = response?.data?.id?.toInt()
                    selectedSearch.favoriteId = favoriteId
                    selectedSearch.status = 1
                    applyFavoriteState(selectedSearch, favoriteId)
                }

                override fun onError(error: Throwable) {
                    // The first local save has already completed, so after a failure the model
                    // stays stored with status 0.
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
        // Logged-in users get the server removal followed by the local updateSearch. Guests get only
        // the local update. An ACCOUNT error clears stored data and dismisses the view.
        if (dataManager.isUserLoggedIn)
            dataManager.removeFavorite(dataManager.userId, favorite, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    // The local update runs only after the server accepts the removal; on a server
                    // error the stored record is left as it was.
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

    override fun onMapReady(googleMapObject: com.google.android.gms.maps.GoogleMap) {

    }

    /**
     * Saves the model, then shows the message with the given id. The update event is posted only
     * when newFav is true; then runs next.
     */
    private fun applyFavoriteState(model: SearchModel, favoriteId: Int?, newFav: Boolean = true, next: () -> Unit = {}) {
        // next is called only from onComplete, so any work passed in, such as the server add,
        // waits for this save.
        dataManager.saveSearch(model, object : DataRepository.ActionCallback {
            override fun onComplete() {
                view.setLoadingWithMessage(true, favoriteId?.toString())
                if (newFav) EventBus.getInstance().post(OnFavoriteUpdate(model.placeid, true, model.favoriteType))
                next()
            }
        })
    }

}
