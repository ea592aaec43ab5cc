/*
 * BaseResponse whose data key holds a GetLocationsForPollingData snapshot.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class GetLocationsForPollingResponse : BaseResponse() {
    @SerializedName("data")
    var data: GetLocationsForPollingData? = null
}
