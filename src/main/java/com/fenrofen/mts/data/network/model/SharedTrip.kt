/*
 * Gson model of a shared trip: its sharable link, trip id and ride owner, each nullable.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class SharedTrip {

    @SerializedName("sharableLink")
    var sharableLink: String? = null

    @SerializedName("tripId")
    var tripId: String? = null

    @SerializedName("rideOwner")
    var rideOwner: String? = null
}
