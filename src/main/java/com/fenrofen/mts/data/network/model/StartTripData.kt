package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StartTripData {
    @SerializedName("tripId")
    var tripId: String? = null
    @SerializedName("sharableLink")
    var sharableLink: String? = null
}
