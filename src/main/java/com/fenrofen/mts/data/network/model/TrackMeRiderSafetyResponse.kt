/*
 * Gson response whose "data" key holds rider safety data, or null when missing.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class TrackMeRiderSafetyResponse : BaseResponse() {

    @SerializedName("data")
    var data: RiderSafetyData? = null
}
