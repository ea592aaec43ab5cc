/*
 * Drives the trip-sharing screen. A start request is checked, the contacts with status 1 are kept,
 * and the trip is started through the repository; on success the trip id, link, origin,
 * destination and a polling snapshot are stored before the view is told. showSharingStatus resumes
 * a trip by polling its status and merging locally stored trip points. hideFavorites ends a trip
 * and blanks the stored trip values. tripActive, tripId, sharableLink and emergencyContacts are
 * shared by these flows, and emergencyContacts must be filled by startTrip before its success
 * callback reads it.
 */
package com.fenrofen.mts.ui.ridersafety.presenter

import com.fenrofen.mts.data.DataRepository.FavoritesCallback
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository.TripDataListener
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.TripData
import com.fenrofen.mts.data.network.ApiService.ApiCallback
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.GetLocationsForPollingData
import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.LocationDestOrigin
import com.fenrofen.mts.data.network.model.LocationPoint
import com.fenrofen.mts.data.network.model.StartTripData
import com.fenrofen.mts.data.network.model.StartTripRequest
import com.fenrofen.mts.data.network.model.StartTripResponse
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.ridersafety.contract.StartTripContract

class TripPresenter(
    val view: StartTripContract.Presenter,
    val dataManager: DataRepositoryImpl,
) : StartTripContract.View {

    // Fields used in start flow and get location flow.
    private var tripActive: Boolean = false
    private var tripId: String? = null
    private var sharableLink: String? = null
    /**
     * Refilled on each startTrip call with only the contacts whose status is 1, then read by the
     * success callback and by sendPollingData.
     */
    val emergencyContacts = ArrayList<EmergencyContact>()

    /**
     * Hands this instance to the view as soon as it is built, so the view holds it before any flow
     * starts.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Starts a favorites load; no loading indicator is changed here.
     */
    override fun showLoading() {
        loadFavorites()
    }

    override fun showFavorites() {
        view.onContactsLoaded(dataManager.emergencyContacts)
    }

    override fun onDone() {
        view.onContactsLoaded(dataManager.emergencyContacts)
    }

    /**
     * The starting flag is set even when the helper is null and no updates are requested.
     */
    override fun showFavoriteAt(locationHelper: LocationHelper?, index: Int) {
        view.setStarting(true)
        locationHelper?.requestLocationUpdates(index)
    }

    override fun showFavorite(locationHelper: LocationHelper?) {
        view.setStarting(false)
        locationHelper?.stopLocationUpdates()
    }

    override fun startTrip(request: StartTripRequest?, contacts: MutableList<EmergencyContact>?) {
        // Cleared before the null check, so even a null request leaves the list empty.
        emergencyContacts.clear()
        if (request == null) return
        val originLat = request.originLat
        val originLong = request.originLong
        // Missing or empty origin coordinates open settings instead of calling the server.
        if (originLat == null || originLat.isEmpty() || originLong == null || originLong.isEmpty()) {
            view.onSettingsOpened()
        } else {
            // Example: contacts with ids 4 and 7 and status 1, plus id 9 with status 0, give
            // designees [4, 7]. A status-1 contact with a null id is still kept in
            // emergencyContacts but adds no designee.
            val designees = mutableListOf<Int>()
            contacts?.forEach { contact ->
                if (contact.status == 1) {
                    emergencyContacts.add(contact)
                    contact.id?.let { designees.add(it) }
                }
            }
            // An empty designee list is sent as null rather than as an empty list.
            request.designees = if (designees.size > 0) designees else null

            view.setStarting(true)
            dataManager.startTrip(request,
                StartTripCallback(request,  this, contacts, request)
            )
        }
    }

    /**
     * Callback for the start call. It writes the presenter's private trip fields directly, which a
     * nested class may do.
     */
    private class StartTripCallback(
        val request: StartTripRequest,
        val presenter: TripPresenter,
        val contacts: MutableList<EmergencyContact>?,
        val requestCopy: StartTripRequest
    ) : ApiCallback {
        /**
         * Only a StartTripResponse changes state; any other response type just clears the starting
         * flag.
         */
        override fun onSuccess(response: BaseResponse) {
            presenter.view.setStarting(false)
            if (response is StartTripResponse) {
                presenter.tripActive = true
                presenter.tripId = response.data?.tripId
                presenter.sharableLink = response.data?.sharableLink
                // Each value is stored only when present, so a response without a link leaves the
                // previously stored link untouched.
                presenter.tripId?.let { presenter.dataManager.setMyTripId(it) }
                presenter.sharableLink?.let { presenter.dataManager.setMyTripIdSharableLink(it) }
                request.origin?.let { presenter.dataManager.setMyTripOrigin(it) }
                request.destination?.let { presenter.dataManager.setMyTripDestination(it) }
                // The polling snapshot is saved before the view hears that the trip started.
                presenter.sendPollingData(request, response)
                presenter.view.onTripStarted(response, presenter.emergencyContacts)
                presenter.view.onStartRequested()
                presenter.view.onCancelled()
            }
        }

        override fun onError(throwable: Throwable) {

            presenter.view.setStarting(false)

            val exception = throwable as RetrofitException

            // Error mapping: connectivity passes the message plus a tag naming the failed step;
            // account errors clear the session and dismiss; an HTTP 500 shows an error with no
            // message; anything else shows the displayMessage parsed from the error body, which
            // may be null.
            if (exception.kind == RetrofitException.Kind.CONNECTIVITY) {
                presenter.view.onShareLink(throwable.message, "START_TRIP")
            } else if (exception.kind == RetrofitException.Kind.ACCOUNT) {
                presenter.dataManager.clearSession()
                presenter.view.onDismiss()
            } else if (exception.kind == RetrofitException.Kind.HTTP && exception.response != null && exception.response.code() == 500 ) {

                presenter.view.showStartError(null)
            } else {
                val response = exception.convertErrorBody(BaseResponse::class.java)
                presenter.view.showStartError(response?.displayMessage)
            }
        }
    }

    /**
     * Polls the trip status once with the fixed value 1. It then replaces the response's points
     * with the locally stored trip points, dropping duplicate coordinates.
     */
    fun fetchLocationsForPolling(tripId: String, locationId: String) {
        dataManager.fetchTripStatus(tripId, locationId, 1,
            object : ApiCallback {
                override fun onSuccess(response: BaseResponse) {
                    view.setStarting(false)
                    if (response is GetLocationsForPollingResponse) {
                        // Local trip data is read only after the server answers, so the merge
                        // always works on the latest response object.
                        dataManager.loadTripData(object : TripDataListener {
                            override fun onTripData(tripDataList: List<TripData>?) {
                                view.setStarting(false)
                                // With no local trip data, the server's points are left as they
                                // came.
                                if (tripDataList != null && tripDataList.isNotEmpty()) {
                                    val locationPoints = ArrayList<LocationPoint>()
                                    for (tripData in tripDataList) {
                                        val locationPoint = LocationPoint()
                                        locationPoint.latitude = tripData.latitude
                                        locationPoint.longitude = tripData.longitude
                                        if (!hasSameCoordinates(
                                                locationPoints,
                                                locationPoint
                                            )
                                        ) {
                                            locationPoints.add(locationPoint)
                                        }
                                    }
                                    response.data?.points = locationPoints
                                }
                                // Only tripActive equal to 1 counts as active; null or any other
                                // value goes to onMessageSent with no message.
                                if (response.data?.tripActive != null && response.data?.tripActive == 1) {
                                    view.onPollingLoaded(response)
                                    view.onStartRequested()
                                } else {
                                    view.onMessageSent(null)
                                }
                            }
                        })

                    }
                }

                override fun onError(throwable: Throwable) {

                    view.setStarting(false)

                    val exception = throwable as RetrofitException

                    // Same mapping as the start call, tagged with this step's name.
                    if (exception.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.onShareLink(throwable.message, "GET_LOCATION_FOR_POLLING")
                    } else if (exception.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else if (exception.kind == RetrofitException.Kind.HTTP && exception.response != null && exception.response.code() == 500 ) {

                        view.showStartError(null)
                    } else {
                        val response = exception.convertErrorBody(BaseResponse::class.java)
                        view.showStartError(response?.displayMessage)
                    }
                }
            })
    }

    /**
     * True when a stored point has the same non-null latitude and longitude. Example: stored (1.0,
     * 2.0) against new (1.0, 2.0) gives true, so the new point is dropped. A stored point with a
     * null latitude never matches, so points with null coordinates are all kept.
     */
    private fun hasSameCoordinates(
        points: MutableList<LocationPoint>,
        point: LocationPoint,
    ): Boolean {
        for (myPoint in points) {
            if (myPoint.latitude == null || myPoint.latitude != point.latitude) continue
            if (myPoint.longitude == null || myPoint.longitude != point.longitude) continue
            return true
        }
        return false
    }

    /**
     * Builds the stored snapshot from the request's coordinates and names, the new trip id and the
     * contacts startTrip kept.
     */
    private fun sendPollingData(request: StartTripRequest, response: StartTripResponse) {
        val data = GetLocationsForPollingData()
        data.emergencycontacts = emergencyContacts
        data.tripId = response.data?.tripId

        val destination = LocationDestOrigin()
        // A null LatLng leaves both coordinates null; the name is still set.
        destination.longitude = request.destinationLatLng?.longitude
        destination.latitude = request.destinationLatLng?.latitude
        destination.name = request.destination
        data.destination = destination

        val origin = LocationDestOrigin()
        origin.longitude = request.originLatLng?.longitude
        origin.latitude = request.originLatLng?.latitude
        origin.name = request.origin
        data.origin = origin

        dataManager.setMyTripCompleteData(data)
    }

    /**
     * Ends the trip: fetches the trip summary and, on status 1, shows the server message, clears
     * stored data and blanks the four trip values.
     */
    override fun hideFavorites() {

        view.setStarting(true)
        dataManager.fetchTripSummary(object : ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.setStarting(false)
                // Any status other than 1 is treated as failure and shows the server message.
                if (response.status == 1) {
                    view.onMessageSent(response.displayMessage)

                    dataManager.clearAll()
                    // Written after clearAll, so these four values are empty strings when the
                    // callback finishes.
                    dataManager.setMyTripId("")
                    dataManager.setMyTripIdSharableLink("")
                    dataManager.setMyTripOrigin("")
                    dataManager.setMyTripDestination("")
                } else {
                    view.showStartError(response.displayMessage)
                }
            }

            override fun onError(throwable: Throwable) {

                view.setStarting(false)

                val exception = throwable as RetrofitException

                if (exception.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.onShareLink(throwable.message, "END_TRIP")
                } else if (exception.kind == RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else if (exception.kind == RetrofitException.Kind.HTTP && exception.response != null && exception.response.code() == 500 ) {

                    view.showStartError(null)
                } else {
                    val response = exception.convertErrorBody(BaseResponse::class.java)
                    view.showStartError(response?.displayMessage)
                }
            }
        })
    }

    /**
     * Restores trip state passed in from outside. When started, polling runs with location id "0";
     * a null trip id skips the fetch and leaves the starting flag unchanged.
     */
    override fun showSharingStatus(started: Boolean, tripId: String?, sharableLink: String?) {
        this.tripActive = started
        this.tripId = tripId
        this.sharableLink = sharableLink
        if (started) {
            // The response object only carries the id, and the null check on its tripId is what
            // gates the fetch.
            val startResponse = StartTripResponse()
            val data = StartTripData()
            data.tripId = tripId
            data.sharableLink = sharableLink
            startResponse.data = data

            startResponse.data?.tripId?.let {
                val temp = "0"
                view.setStarting(true)
                fetchLocationsForPolling(it, temp)
            }
        } else {
            // When not started, the view is told it is done and favorites are reloaded.
            view.onDone()
            loadFavorites()
        }
    }

    private fun loadFavorites() {
        dataManager.loadFavorites(object : FavoritesCallback {

            override fun onFavoritesLoaded(favList: List<Favorite>) {

                // An empty list is not passed on, so the view keeps whatever it showed before.
                if (favList.isNotEmpty()) view.onFavoritesLoaded(favList)
            }
        })
    }

    override fun showStartMessage(startType: String?) {
        // A null startType is ignored.
        startType?.let { view.onStartError(it) }
    }

    override fun hideLoading() {
        view.onBackPressed2()
    }
}
