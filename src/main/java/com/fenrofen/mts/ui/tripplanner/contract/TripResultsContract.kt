/*
 * Declares the view and presenter pair for requesting trip results and travel modes between two
 * points. The presenter loads results, retries, cancels or resets. The view shows the response,
 * which may be null, or an error message.
 */
package com.fenrofen.mts.ui.tripplanner.contract

import com.google.android.gms.maps.model.LatLng
import com.fenrofen.mts.data.network.model.TripResultsRequest
import com.fenrofen.mts.data.network.model.TripResultsResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.tripplanner.TravelModeData

interface TripResultsContract {


    interface TripResultsView : ValueListener<TripResultsPresenter> {

        fun showTripResults(tripResultsResponse: TripResultsResponse?)

        fun showTravelMode(data: TravelModeData)

        fun showMessage(error: String?)

        fun showRouteRequest(from: String, to: String, fromLatLng: LatLng?, toLatLng: LatLng?)

        fun setProgressVisible(visible: Boolean)

        fun hideProgress()
    }

    interface TripResultsPresenter : SimpleCallback {

        fun loadTripResults(tripResultsRequest: TripResultsRequest)

        /**
         * Endpoint coordinates may be null, and only the text form is always present.
         */
        fun requestTrip(from: String, to: String, fromLatLng: LatLng?, toLatLng: LatLng?)

        fun loadTravelModes()

        fun retry()

        fun cancel()

        fun reset()
    }
}
