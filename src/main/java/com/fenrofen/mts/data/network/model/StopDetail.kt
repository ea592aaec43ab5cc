package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StopDetail {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("stopId")
    var stopId: String? = null
    @SerializedName("departureTime")
    var departureTime: String? = null
    @SerializedName("arrivalTime")
    var arrivalTime: String? = null
    var isSource: Boolean = false
    var isDestination: Boolean = false
}
