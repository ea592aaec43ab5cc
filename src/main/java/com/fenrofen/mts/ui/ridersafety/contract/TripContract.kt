/*
 * Declares the view and presenter for the rider safety trip screen. The presenter loads trips and
 * safety data, shares or stops sharing by a string argument, and reacts to start, retry and
 * errors. The view switches between progress, loading, sharing and retry states and shows error
 * text.
 */
package com.fenrofen.mts.ui.ridersafety.contract

import com.fenrofen.mts.data.network.model.SharedTrip
import com.fenrofen.mts.data.network.model.TrackMeRiderSafetyResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.events.OnTripStarted

interface TripContract {

    interface View : SimpleCallback {
        fun showProgress()
        fun hideProgress()
        fun showLoading()
        fun showSharing()
        fun hideSharing()
        fun showRetry()
        fun showError(error: String?)
        fun onTripStarted(tripStarted: OnTripStarted)
    }

    interface Presenter : ValueListener<View> {
        fun onStartClicked()
        fun onRetry()
        fun showCall911Dialog()
        /**
         * The shared trips list may be null, so implementations must treat null separately from an
         * empty list.
         */
        fun onTripsShared(sharedTripsData: List<SharedTrip>?)
        fun onTripError(error: String?)
        fun setSharing(resource: Boolean)
        fun setRefreshInterval(resource: Int)
        fun onSafetyLoaded(resource: TrackMeRiderSafetyResponse)
        fun loadTrips()
        fun shareTrip(resource: String?)
        fun stopSharing(resource: String?)
        /**
         * Carries the sharing flag along with a trip id and URL, both of which may be null.
         */
        fun updateShareStatus(resource: Boolean, tripId: String?, url: String?)
    }
}
