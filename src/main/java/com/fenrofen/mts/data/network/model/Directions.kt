/*
 * Gson model for a named route with stops, polylines and a colour string. Either list stays null
 * when the JSON omits it.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Directions {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("stops")
    var stops: List<Stop>? = null
    @SerializedName("polylines")
    var polylines: List<Polyline>? = null
    @SerializedName("polylineColor")
    var polylineColor: String? = null
}
