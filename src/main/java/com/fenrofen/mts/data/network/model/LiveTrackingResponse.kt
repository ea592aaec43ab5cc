/*
 * BaseResponse whose data key holds the LiveTrackingData wrapper.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class LiveTrackingResponse : BaseResponse() {
    @SerializedName("data")
    var data: LiveTrackingData? = null
}
