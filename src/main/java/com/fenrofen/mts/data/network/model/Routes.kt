/*
 * Gson model holding the "routes" list returned for a stop.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Routes {
    @SerializedName("routes")
    var routes: List<RouteForStop>? = null
}
