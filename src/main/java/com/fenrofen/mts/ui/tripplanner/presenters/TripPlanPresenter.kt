/*
 * Presents trip-planning locations, and the init block registers this presenter with its view, so
 * constructing it wires the two together. onDone and refresh both reload favorites through
 * updateSyncState(false) and show them only when the list is non-empty. setCurrentLocation fetches
 * alerts near a point for a logged-in user, and the remaining methods relay values or flags
 * straight to the view.
 */
package com.fenrofen.mts.ui.tripplanner.presenters

import com.google.android.gms.maps.model.LatLng
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.tripplanner.LocationType
import com.fenrofen.mts.ui.tripplanner.contract.LocationContract

class TripPlanPresenter (val dataManager : DataRepositoryImpl, val tripPlannerView: LocationContract.LocationView) :
    LocationContract.LocationPresenter {

    /**
     * Runs during construction, so the view holds this presenter before any of its other methods
     * can be called.
     */
    init {
        tripPlannerView.setPresenter(this)
    }

    override fun onDone() {
        loadFavoriteLocations()
    }

    override fun handleLocationAt(locationHelper: LocationHelper?,priority:Int) {
        locationHelper?.requestLocationUpdates(priority)
    }

    override fun handleLocation(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }

    /**
     * setLocationType and resetLocationType do the same thing: show the given type.
     */
    override fun setLocationType(source: LocationType) {
        tripPlannerView.showLocationType(source)
    }

    override fun resetLocationType(destination: LocationType) {
        tripPlannerView.showLocationType(destination)
    }

    /**
     * loadFavorites enables swapping and loadAlerts disables it; neither loads any data.
     */
    override fun loadFavorites() {
        tripPlannerView.setSwapEnabled(true)
    }

    override fun loadAlerts() {
        tripPlannerView.setSwapEnabled(false)
    }

    override fun saveAddressPair(source: String, destination: String) {
        tripPlannerView.showLocationPair(source, destination)
    }

    /**
     * The view receives the destination and its coordinates before the source.
     */
    override fun searchRoute(source: String, sourceLatLng: LatLng?, destination: String,
                             destinationLatLng: LatLng?) {
        tripPlannerView.showLocations(destination, destinationLatLng, source, sourceLatLng)
    }

    /**
     * Refreshing is on only when both flags are true; for example (true, false) turns it off.
     */
    override fun setTogglesEnabled(source: Boolean, destination: Boolean) {
        if (source && destination) {
            tripPlannerView.setRefreshing(true)
        } else {
            tripPlannerView.setRefreshing(false)
        }
    }

    private fun loadFavoriteLocations() {
        dataManager.updateSyncState(
            false,
            object : DataRepository.FavoritesCallback{
                override fun onFavoritesLoaded(favList: List<Favorite>) {
                    // An empty list sends nothing to the view.
                    if (favList.isNotEmpty()) {
                        tripPlannerView.showFavorites(favList)
                    }
                }
            })
    }


    /**
     * Logged-out users get showNoResults at once, without a request.
     */
    override fun setCurrentLocation(latitude: Double, longitude: Double) {
        tripPlannerView.setProgressVisible(true)
        if (dataManager.isUserLoggedIn) {
            dataManager.fetchNearbyLocations(dataManager.userId, latitude, longitude,object: ApiService.AlertCallback {
                override fun onSuccess(response: AlertResponse) {
                    tripPlannerView.setProgressVisible(false)
                    // A null data, or a null or empty alertData, all lead to showNoResults.
                    if(response.data?.alertData.isNullOrEmpty()) {
                        tripPlannerView.showNoResults()
                    } else {
                        response.data?.alertData?.let { tripPlannerView.showAlerts(it) }
                    }
                }

                // Every failure ends in showNoResults; an ACCOUNT error first clears the session
                // and dismisses the view.
                override fun onError(error: Throwable) {
                    tripPlannerView.setProgressVisible(false)
                    val retrofitException = error as RetrofitException
                    if (retrofitException.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        tripPlannerView.onDismiss()
                    }
                    tripPlannerView.showNoResults()
                }
            })
        } else {
            tripPlannerView.setProgressVisible(false)
            tripPlannerView.showNoResults()
        }
    }

    override fun refresh() {
        loadFavoriteLocations()
    }

 }
