/*
 * Route stops data: an integer transit type, a list of directions and route alerts.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StopsForRouteData {

    @SerializedName("transitType")
    var transitType: Int? = null
    @SerializedName("directions")
    var directions: List<Directions>? = null
    @SerializedName("routeAlerts")
    var routeAlerts: RouteAlerts? = null
}
