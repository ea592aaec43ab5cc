/*
 * Backs the alerts-and-location screen: it fetches stops near a requested location, loads alerts
 * near a position for a logged-in user, and pulls the favorites list through a sync-state update.
 * The presenter registers itself with the view on creation, and each network path turns the
 * loading indicator on before the call and off in its callback. onDone and loadAlerts both load
 * favorites, while loadFavorites only hides the empty state. Location updates are started and
 * stopped through the LocationHelper passed in, and a null helper is ignored.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.schedules.contract.AlertsLocationContract

class NearbyStopsPresenter(val dataManager: DataRepositoryImpl, val view: AlertsLocationContract.View) : AlertsLocationContract.Presenter {

    init {
        // Registration happens in init, so the view holds this presenter as soon as it is
        // constructed.
        view.setPresenter(this)
    }

    override fun onDone() {
        loadFavorites2()
    }


    override fun loadNearbyStops(request: StopsForLocationRequest) {
        view.setLoading(true)
        // The request is stamped with the current user id before sending, overwriting whatever the
        // caller set.
        request.customerId = dataManager.userId
        dataManager.fetchStopsForLocation(request, object : ApiService.StopsForLocationCallback {

            override fun onError(error: Throwable) {
                view.setLoading(false)
                view.showError(error)
            }

            override fun onSuccess(response: StopsForLocationResponse?) {
                view.setLoading(false)
                if (response != null) {
                    view.showNearbyStops(response)
                } else {
                    // A null response is shown as an error carrying a plain Exception.
                    view.showError(Exception())
                }
            }

        })
    }

    private fun loadFavorites2() {
        dataManager.updateSyncState(true, object : DataRepository.FavoritesCallback {

            override fun onFavoritesLoaded(favList: List<Favorite>) {
                // An empty list leaves the view unchanged.
                if (!favList.isEmpty())
                    view.showFavorites(favList)
            }
        })
    }

    override fun loadStopsNear(lat: Double, lng: Double) {
        view.setLoading(true)
        if (dataManager.isUserLoggedIn)
            dataManager.fetchNearbyLocations(dataManager.userId, lat, lng, object : ApiService.AlertCallback {
                override fun onSuccess(response: AlertResponse) {
                    view.setLoading(false)
                    // Alerts show only when the list is non-empty; null data or an empty list
                    // shows the empty state.
                    if (response.data?.alertData?.isNotEmpty() == true)
                        response.data?.alertData?.let {
                            view.showAlerts(it)
                        }
                    else
                        view.showEmpty()
                }

                override fun onError(error: Throwable) {
                    view.setLoading(false)
                    if ((error as RetrofitException).kind === RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    }
                    // The empty state is shown after every error, including after an ACCOUNT error
                    // has cleared the session and dismissed the view.
                    view.showEmpty()
                }

            })
        else {
            view.setLoading(false)
            view.showEmpty()
        }
    }

    override fun onItemSelectedAt(locationHelper: LocationHelper?, position: Int) {
        locationHelper?.requestLocationUpdates(position)
    }

    override fun onItemSelected(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }

    override fun loadAlerts() {
        loadFavorites2()
    }

    override fun loadFavorites() {
        view.hideEmpty()
    }
}
