/*
 * Response whose "data" payload holds the routes serving a stop.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class RoutesForStopResponse: BaseResponse() {
    @SerializedName("data")
    var data: Routes? = null
}
