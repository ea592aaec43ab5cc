/*
 * Gson model for one scheduled trip at a stop. It is Serializable, so it can be placed in a Bundle
 * or Intent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Schedule : Serializable {
    @SerializedName("arrivalTime")
    var arrivalTime: String? = null
    @SerializedName("departureTime")
    var departureTime: String? = null
    @SerializedName("serviceId")
    var serviceId: String? = null
    @SerializedName("tripHeadsign")
    var tripHeadsign: String? = null
    @SerializedName("tripId")
    var tripId: String? = null
    @SerializedName("departureTimeStamp")
    var departureTimeStamp:Long? = null
    var isShowMore: Boolean = false
}
