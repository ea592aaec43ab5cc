package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class TripResultsRequest {
    @SerializedName("source")
    var source: String? = null
    @SerializedName("destination")
    var destination: String? = null
    @SerializedName("departureTime")
    var departureTime: String? = null
    @SerializedName("arrivalTime")
    var arrivalTime: String? = null
    @SerializedName("travelMode")
    var travelMode: String? = null
    @SerializedName("travelPreference")
    var travelPreference: String? = null
}
