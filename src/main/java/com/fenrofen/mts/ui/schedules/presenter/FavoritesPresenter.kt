/*
 * Drives the schedule-for-stop screen: it loads a stop's schedule, and saves or removes a favorite
 * place, keeping the local search store and, for a logged-in user, the server in step. Each
 * request reports back through callbacks that update ScheduleForStopContract.View, and favorite
 * changes end by posting OnFavoriteUpdate on the EventBus. When saving, the local save always
 * comes first, and the server's reply triggers a second save that records the id it returns. For
 * logged-in users, removal is handed to FavoriteAliasCallback, which reads this presenter's view
 * and dataManager.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.ScheduleForStopResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.schedules.contract.ScheduleForStopContract

class FavoritesPresenter(val view: ScheduleForStopContract.View, val dataManager: DataRepositoryImpl) : ScheduleForStopContract.Presenter {
    override fun refresh() {
        dataManager.countFavorites(object : FavoriteRepository.IntCallback {
            override fun onId(count: Int) {
                // With 20 or more stored favorites the empty state is hidden; with 19 or fewer,
                // say 3, the results are cleared instead.
                if (count >= 20)
                    view.hideEmpty()
                else
                    view.clearResults()
            }
        })
    }


    override fun loadScheduleForStop(stopId: String, routeId: String, time: Long) {
        view.setLoading(true)
        dataManager.fetchRouteStops(stopId, routeId, time, object : ApiService.ScheduleForStopCallback {
            override fun onError(error: Throwable) {
                view.setLoading(false)
                // The error is cast to RetrofitException, so an error of any other type throws
                // here; a non-connectivity error with a null message shows nothing.
                if ((error as RetrofitException).kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showRouteInfo(error.message, "schedule_for_stop")
                } else {
                    error.message?.let {
                        view.showError(it)
                    }
                }
            }

            override fun onSuccess(response: ScheduleForStopResponse?) {
                view.setLoading(false)
                // A null response, missing data or an empty schedule list all fall through to
                // hideContent.
                if (response != null && response.data?.scheduleData?.schedule?.isNotEmpty() == true)
                    view.showSchedule(response)
                else
                    view.hideContent()

            }
        })
    }


    override fun searchWithQuery(selectedSearch: SearchModel, alias: String?) {
        // The alias overwrites the search's name before it is saved, so the stored record carries
        // the new label.
        selectedSearch.name = alias
        val favorite = Favorite().apply {
            this.favoriteId = selectedSearch.favoriteId.toString()
            this.alias = alias
            this.description = selectedSearch.address
            this.placeId = selectedSearch.placeid
            this.lat = selectedSearch.latLng?.latitude
            this.type = selectedSearch.favoriteType
            this.lng = selectedSearch.latLng?.longitude
            this.transitType = selectedSearch.transitType
        }
        // Status stays 0 until the server's reply sets it to 1 below.
        selectedSearch.status = 0
        selectedSearch.status = 0
        // The server call follows this first save, and the save after its reply posts
        // OnFavoriteUpdate; for guests this save posts it.
        saveSearchLocally(selectedSearch, null, !dataManager.isUserLoggedIn) {

        if (dataManager.isUserLoggedIn)
            // Guests never reach the server; only logged-in users send the favorite built above.
            dataManager.addFavorite(dataManager.userId, favorite, object : ApiService.FavoriteUpdateCallback {
                override fun onSuccess(response: FavoriteUpdateResponse?) {
                    // Progress shows the server's new id; the second save then reports it again
                    // and posts OnFavoriteUpdate with true.
                    view.setProgressWithMessage(true, response?.data?.id)
                    // The id arrives as a string and is parsed with toInt, which throws on
                    // non-numeric text; a null id leaves favoriteId null.
                    selectedSearch.favoriteId = response?.data?.id?.toInt()
                    selectedSearch.status = 1
                    saveSearchLocally(selectedSearch, response?.data?.id?.toInt(), true)
                }

                override fun onError(error: Throwable) {
                    view.setLoading(false)
                    // Kinds other than CONNECTIVITY and ACCOUNT only stop loading; nothing is
                    // undone, so the first local save stays.
                    if ((error as RetrofitException).kind === RetrofitException.Kind.CONNECTIVITY) {
                        view.showRouteInfo(error.message, "aliasing")
                    } else if (error.kind === RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    }
                }
            })
        }
    }

    /**
     * Once the save completes, progress is always reported with the id as a string, or null. The
     * event is posted only when notifyUpdate is set; then next runs.
     */
    private fun saveSearchLocally(search: SearchModel, favoriteId: Int?, notifyUpdate: Boolean, next: () -> Unit = {}) {
        dataManager.saveSearch(search, object : DataRepository.ActionCallback {
            override fun onComplete() {
                view.setProgressWithMessage(true, favoriteId?.toString())
                if (notifyUpdate)
                    EventBus.getInstance().post(OnFavoriteUpdate(search.placeid, true, search.favoriteType))
                // next defaults to doing nothing, so the save after the server reply ends the
                // chain.
                next()

            }
        })
    }


    override fun search(selectedSearch: SearchModel) {
        val favorite = Favorite().apply {
            // A null favoriteId is sent as "0".
            this.favoriteId = selectedSearch.favoriteId.let { if (it != null) it else 0 }.toString()
            // Unlike searchWithQuery, the alias is taken from the search's current name.
            this.alias = selectedSearch.name
            this.description = selectedSearch.address
            this.placeId = selectedSearch.placeid
            this.lat = selectedSearch.latLng?.latitude
            this.lng = selectedSearch.latLng?.longitude
            this.transitType = selectedSearch.transitType
            this.type = selectedSearch.favoriteType
        }
        if (dataManager.isUserLoggedIn) {
            // The server removal is answered by FavoriteAliasCallback, which updates the local
            // search only after success.
            dataManager.removeFavorite(dataManager.userId, favorite, FavoriteAliasCallback(favorite, this@FavoritesPresenter, selectedSearch))
        } else {
            // Guests only update the local search; progress is cleared and OnFavoriteUpdate posted
            // with false, matching FavoriteAliasCallback's success path.
            dataManager.updateSearch(selectedSearch, object : DataRepository.ActionCallback {
                override fun onComplete() {
                    view.setProgressWithMessage(false, null)
                    EventBus.getInstance().post(OnFavoriteUpdate(selectedSearch.placeid, false, selectedSearch.favoriteType))
                }
            })
        }
    }

    override fun loadStop(stopId: String) {
        dataManager.fetchFavorite(stopId, object : FavoriteRepository.FavoriteCallback {
            override fun onFavorite(favorite: Favorite?) {
                // A found favorite turns the loading-with-message state on with its id; null turns
                // it off.
                view.setLoadingWithMessage(favorite != null, favorite?.favoriteId)
            }

        })
    }

    override fun onMapReady(map: GoogleMap?) {
    }

    override fun onDone() {
        view.showEmpty()
    }
}
