/*
 * Gson response whose "data" key holds the stops-for-route data, or null.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StopsForRouteResponse : BaseResponse() {

    @SerializedName("data")
    var data: StopsForRouteData? = null
}
