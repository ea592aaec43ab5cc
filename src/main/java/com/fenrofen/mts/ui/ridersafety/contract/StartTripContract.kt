/*
 * Declares the view and presenter for starting a trip. The presenter receives loaded favorites and
 * emergency contacts, user actions such as start, back, cancel, settings and done, and the start
 * response. In turn it drives the view's loading indicator, favorites list, start message and
 * sharing status.
 */
package com.fenrofen.mts.ui.ridersafety.contract

import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.StartTripRequest
import com.fenrofen.mts.data.network.model.StartTripResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface StartTripContract {

    interface View : SimpleCallback {
        fun showFavorite(item: LocationHelper?)
        fun showFavoriteAt(item: LocationHelper?, position: Int)
        /**
         * The request and the mutable contacts list are both nullable, so the view must accept
         * null for either.
         */
        fun startTrip(request: StartTripRequest?, contacts: MutableList<EmergencyContact>?)
        fun showLoading()
        fun hideLoading()
        fun showFavorites()
        fun hideFavorites()
        fun showStartMessage(message: String?)
        /**
         * Takes the sharing flag together with a nullable trip id and shared trip URL.
         */
        fun showSharingStatus(resource: Boolean, tripId: String?, sharedTripUrl: String?)
    }

    interface Presenter : ValueListener<View> {
        fun onFavoritesLoaded(favorites: List<Favorite>)
        fun onContactsLoaded(emergencyContacts: List<EmergencyContact>?)
        fun onStartError(error: String)
        fun setStarting(resource: Boolean)
        fun showStartError(message: String?)
        fun onMessageSent(message: String?)
        fun onBackPressed2()
        fun onStartRequested()
        fun onCancelled()
        fun onSettingsOpened()
        fun onDone()
        /**
         * Pairs the start response with the contacts list; as in onContactsLoaded, the contacts
         * may be null.
         */
        fun onTripStarted(trip: StartTripResponse, contacts: List<EmergencyContact>?)
        fun onShareLink(s: String?, tripId: String)
        fun onPollingLoaded(resource: GetLocationsForPollingResponse)
    }
}
