/*
 * Polls the repository for a trip's location points and passes them to the view after removing
 * repeated coordinates. The view gets the presenter at construction time. showLocation sets the
 * polling flag, and either callback clears it before it reports anything. Failures are mapped to
 * view messages by error kind.
 */
package com.fenrofen.mts.ui.ridersafety.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.LocationPoint
import com.fenrofen.mts.ui.ridersafety.contract.LocationPollingContract

class LocationPresenter(val view: LocationPollingContract.Presenter,
                        val dataManager: DataRepositoryImpl
) : LocationPollingContract.View {

    /**
     * Registers with the view during construction, so the view can call back as soon as the
     * presenter exists.
     */
    init {
        view.setPresenter(this)
    }

    override fun onDone() {
        // Nothing further to do
    }

    override fun showLocation(tripId: String, locationId: String) {

        view.setPolling(true)
        dataManager.fetchTripStatus(tripId, locationId, 0,
                object : ApiService.ApiCallback {

                    override fun onSuccess(response: BaseResponse) {
                        view.setPolling(false)
                        // Any other response type is ignored once the polling flag has been
                        // cleared.
                        if (response is GetLocationsForPollingResponse) {
                            val uPoints = ArrayList<LocationPoint>()

                            // Keeps the first occurrence of each latitude/longitude pair and
                            // preserves the order. For example, (1,2), (1,2), (3,4) becomes (1,2),
                            // (3,4). Each point is checked against every point already kept.
                            response.data?.points?.forEach { point ->
                                if (!isDuplicatePoint(uPoints, point)) {
                                    uPoints.add(point)
                                }
                            }
                            // The response's own list is replaced in place. When data is null,
                            // nothing is assigned and the view still gets the response.
                            response.data?.points = uPoints
                            view.onLocationsLoaded(response)
                        }

                    }

                    override fun onError(error: Throwable) {
                        view.setPolling(false)
                        val errorEx = error as RetrofitException
                        if (errorEx.kind == RetrofitException.Kind.CONNECTIVITY) {
                            view.loadLocations(error.message)
                        } else if (errorEx.kind == RetrofitException.Kind.ACCOUNT) {
                            dataManager.clearSession()
                            view.onDismiss()
                        } else if (errorEx.kind == RetrofitException.Kind.HTTP && (errorEx.response?.code() == 500)) {
                            // A null message leaves the wording of the HTTP 500 case to the view.
                            view.showLocationError(null)
                        } else {
                            val baseResponse = errorEx.convertErrorBody(BaseResponse::class.java)
                            view.showLocationError(baseResponse?.displayMessage)
                        }
                    }
                })
    }

    /**
     * A kept point only matches when its latitude and longitude are both non-null and equal to the
     * candidate's. A point with a null coordinate is therefore never treated as a duplicate.
     */
    private fun isDuplicatePoint(points: List<LocationPoint>, point: LocationPoint): Boolean {
        points.forEach { p ->
            val latitude = p.latitude
            if (latitude != null && latitude.equals(point.latitude)) {
                val longitude = p.longitude
                if (longitude != null && longitude.equals(point.longitude)) {
                    return true
                }
            }
        }
        return false
    }
}
