/*
 * Polling snapshot of a trip: its id, owner, active flag, last update time, tracked points,
 * origin, destination, emergency contacts and sharable link. Every field is nullable and stays
 * null when its key is absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class GetLocationsForPollingData {
    @SerializedName("tripId")
    var tripId: String? = null

    @SerializedName("tripOwner")
    var tripOwner: String? = null

    @SerializedName("tripActive")
    var tripActive: Int? = null

    @SerializedName("lastUpdated")
    var lastUpdated: String? = null

    @SerializedName("points")
    var points: ArrayList<LocationPoint>? = null

    @SerializedName("destination")
    var destination: LocationDestOrigin? = null

    @SerializedName("origin")
    var origin: LocationDestOrigin? = null

    /**
     * The key is all lowercase, unlike emergencyContacts in EmergencyData, so the two cannot share
     * JSON.
     */
    @SerializedName("emergencycontacts")
    var emergencycontacts: ArrayList<EmergencyContact>? = null

    @SerializedName("mytripSharableLink")
    var mytripSharableLink: String? = null
}
