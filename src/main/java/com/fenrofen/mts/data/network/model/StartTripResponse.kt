/*
 * Gson response whose "data" key holds the started trip's data, or null.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StartTripResponse : BaseResponse() {

    @SerializedName("data")
    var data: StartTripData? = null
}
