/*
 * Declares the view and presenter for polling a trip's locations. loadLocations takes a trip id,
 * results come back through onLocationsLoaded or showLocationError, and the view receives each
 * location as a string paired with its trip id.
 */
package com.fenrofen.mts.ui.ridersafety.contract

import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

class LocationPollingContract {

    interface View : SimpleCallback {

        fun showLocation(locationHelper: String, tripId: String)
    }

    interface Presenter : ValueListener<View> {
        fun loadLocations(tripId: String?)
        fun showLocationError(error: String?)
        fun setPolling(resource: Boolean)
        fun onLocationsLoaded(result: GetLocationsForPollingResponse)
    }

}
