/*
 * Connects a trip-results view to trip fetching: four parameterless actions each show one fixed
 * TravelModeData value, requestTrip forwards the endpoints to the view, and loadTripResults
 * fetches results with the progress indicator shown while the request runs.
 */
package com.fenrofen.mts.ui.tripplanner.presenters

import com.google.android.gms.maps.model.LatLng
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.TripResultsRequest
import com.fenrofen.mts.data.network.model.TripResultsResponse
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.contract.TripResultsContract

class TravelModePresenter internal constructor(
    private val dataManager: DataRepositoryImpl,
    val view: TripResultsContract.TripResultsView
) : TripResultsContract.TripResultsPresenter {

    override fun onDone() {
    }

    /**
     * loadTravelModes, retry, cancel and reset map to ALL, BUS, TROLLEY and RAIL respectively;
     * none of them touches the data layer.
     */
    override fun loadTravelModes() {
        view.showTravelMode(TravelModeData.ALL)
    }

    override fun retry() {
        view.showTravelMode(TravelModeData.BUS)
    }

    override fun cancel() {
        view.showTravelMode(TravelModeData.TROLLEY)
    }

    override fun reset() {
        view.showTravelMode(TravelModeData.RAIL)
    }

    /**
     * The view receives the destination and its coordinates first, then the source.
     */
    override fun requestTrip(source: String, destination: String, sourceLatLng: LatLng?, destinationLatLng: LatLng?) {
        view.showRouteRequest(destination, source, destinationLatLng, sourceLatLng)
    }

    override fun loadTripResults(request: TripResultsRequest) {
        view.setProgressVisible(true)
        dataManager.fetchTripResults(request, object : ApiService.TripResultsCallback {
            override fun onSuccess(response: TripResultsResponse?) {
                view.setProgressVisible(false)
                view.showTripResults(response)
            }

            // Progress hides on every failure; a connectivity error then only calls hideProgress,
            // while any other kind shows its message.
            override fun onError(error: Throwable) {
                view.setProgressVisible(false)
                val retrofitException = error as RetrofitException
                if (retrofitException.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.hideProgress()
                } else {
                    view.showMessage(retrofitException.message)
                }
            }
        })
    }
}
