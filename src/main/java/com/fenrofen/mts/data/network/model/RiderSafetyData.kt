/*
 * Gson model grouping lists of SharedTrip and EmergencyContact entries with the "myTripId" and
 * "myTripIdSharableLink" strings; each field is null when its key is absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class RiderSafetyData {

    @SerializedName("sharedTrip")
    var sharedTrip: List<SharedTrip>? = null

    @SerializedName("myTripId")
    var myTripId: String? = null

    @SerializedName("myTripIdSharableLink")
    var myTripIdSharableLink: String? = null

    @SerializedName("emergencyContacts")
    var emergencyContacts: List<EmergencyContact>? = null

}
