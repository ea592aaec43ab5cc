/*
 * Keeps a cached rider safety response and coordinates trip sharing between the repository and the
 * view. The cache can be built locally from the repository or from a trip-started event, carrying
 * the trip id, sharable link and contacts. A successful fetch replaces the cache entirely. Later
 * calls read and edit that cache: one removes a shared trip, one reports whether sharing is
 * active, and one clears the trip id and link. Several methods only forward straight to a view
 * method.
 */
package com.fenrofen.mts.ui.ridersafety.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.RiderSafetyData
import com.fenrofen.mts.data.network.model.SharedTrip
import com.fenrofen.mts.data.network.model.TrackMeRiderSafetyResponse
import com.fenrofen.mts.ui.events.OnTripStarted
import com.fenrofen.mts.ui.ridersafety.contract.TripContract

class TrackMePresenter(val dataManager: DataRepositoryImpl,
                       val view: TripContract.Presenter
) : TripContract.View {

    /**
     * Null until onDone or onTripStarted builds it or a fetch succeeds. It is the source of the
     * trip id and link that hideSharing reports.
     */
    private var trackMeResponse: TrackMeRiderSafetyResponse? = null

    init {
        view.setPresenter(this)
    }

    /**
     * When logged in, the view first gets the stored trip id. The cache is then seeded or
     * refreshed from the repository before the fetch runs, so its values are current even if the
     * fetch fails. A logged-out user gets view.loadTrips instead.
     */
    override fun onDone() {
        if (dataManager.isUserLoggedIn) {
            view.stopSharing(dataManager.myTripId)
            if (trackMeResponse == null) {
                val data = RiderSafetyData()
                data.myTripId = dataManager.myTripId
                data.myTripIdSharableLink = dataManager.myTripIdSharableLink

                trackMeResponse = TrackMeRiderSafetyResponse()
                trackMeResponse?.data = data
                trackMeResponse?.data?.emergencyContacts = dataManager.emergencyContacts
            } else {
                trackMeResponse?.data?.myTripId = dataManager.myTripId
                trackMeResponse?.data?.myTripIdSharableLink = dataManager.myTripIdSharableLink
            }
            fetchTrackMeData()
        } else
            view.loadTrips()
    }

    private fun fetchTrackMeData() {
        dataManager.fetchTripFares(object : ApiService.ApiCallback {

            // The sharing flag is cleared on every success. Only a TrackMeRiderSafetyResponse
            // replaces the cache and stores its contacts and link in the repository, and null
            // fields leave the stored values as they were.
            override fun onSuccess(response: BaseResponse) {
                view.setSharing(false)
                if (response is TrackMeRiderSafetyResponse) {
                    trackMeResponse = response
                    response.data?.emergencyContacts?.let {
                        dataManager.setEmergencyContacts(it)
                    }
                    response.data?.myTripIdSharableLink?.let {
                        dataManager.setMyTripIdSharableLink(it)
                    }

                    view.onSafetyLoaded(response)
                }
            }

            override fun onError(error: Throwable) {
                view.setSharing(false)
                val errorEx = error as RetrofitException
                if (errorEx.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.onTripError(error.message)
                } else if (errorEx.kind == RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else if (errorEx.kind == RetrofitException.Kind.HTTP && (errorEx.response?.code() == 500)) {
                    view.shareTrip(null)
                } else {
                    val baseResponse = errorEx.convertErrorBody(BaseResponse::class.java)
                    view.shareTrip(baseResponse?.displayMessage)
                }
            }
        })
    }

    /**
     * Builds a new list of every non-null shared trip whose tripId differs from the given id. For
     * example, A, null, B with id B gives [A]. A null id does nothing at all. A missing list
     * yields an empty one that is still sent to the view.
     */
    override fun showError(tripId: String?) {
        tripId?.apply {
            val sharedTrips = ArrayList<SharedTrip>()

            trackMeResponse?.data?.sharedTrip?.also { trips ->
                for (trip in trips) {
                    trip?.apply {
                        if (!trip.tripId.equals(tripId)) {
                            sharedTrips.add(trip)
                        }
                    }
                }
            }
            // Skipped when there is no cache or no data, but the view still receives the filtered
            // list.
            trackMeResponse?.data?.sharedTrip = sharedTrips
            view.onTripsShared(sharedTrips)
        }
    }

    override fun hideProgress() {
        view.onRetry()
    }

    override fun showProgress() {
        view.showCall911Dialog()
    }

    override fun showSharing() {
        view.onStartClicked()
    }

    override fun hideSharing() {
        val myTripId = trackMeResponse?.data?.myTripId
        val myTripIdSharableLink = trackMeResponse?.data?.myTripIdSharableLink
        // Sharing counts as active only for a non-empty cached trip id. With no cache, false is
        // reported along with null id and link.
        if (myTripId != null && myTripId.isNotEmpty()) {
            view.updateShareStatus(true, myTripId, myTripIdSharableLink)
        } else {
            view.updateShareStatus(false, myTripId, myTripIdSharableLink)
        }
    }

    /**
     * Seeds or updates the cache from the event the same way onDone does, but without fetching.
     */
    override fun onTripStarted(event: OnTripStarted) {
        if (trackMeResponse == null) {
            val data = RiderSafetyData()
            data.myTripId = event.tripId
            data.myTripIdSharableLink = event.tripSharableLink

            trackMeResponse = TrackMeRiderSafetyResponse()
            trackMeResponse?.data = data
            trackMeResponse?.data?.emergencyContacts = dataManager.emergencyContacts
        } else {
            trackMeResponse?.data?.myTripId = event.tripId
            trackMeResponse?.data?.myTripIdSharableLink = event.tripSharableLink
        }
        view.stopSharing(event.tripId)

    }

    override fun showRetry() {
        if (trackMeResponse != null) {
            // Clearing the id makes a later hideSharing report that sharing is inactive.
            trackMeResponse?.data?.myTripId = null
            trackMeResponse?.data?.myTripIdSharableLink = null
        }
        view.stopSharing(null)
    }

    override fun showLoading() {
        val emergencyContacts = dataManager.emergencyContacts
        // Passes the contact count, or 0 when the list is null or empty.
        if (emergencyContacts != null && !emergencyContacts.isEmpty()) {
            view.setRefreshInterval(emergencyContacts.size)
        } else {
            view.setRefreshInterval(0)
        }
    }
}
