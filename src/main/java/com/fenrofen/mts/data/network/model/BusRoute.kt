/*
 * Gson model for a route with ids, a name and a pdf field.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class BusRoute {
    @SerializedName("routeId")
    var routeId: String? = null
    @SerializedName("routeName")
    var routeName: String? = null
    @SerializedName("obId")
    var obId: String? = null
    @SerializedName("pdf")
    var pdf: String? = null
    /**
     * This has no JSON name and starts false for every parsed route.
     */
    var isDownloading: Boolean = false
}
