/*
 * Gson model of a point identified by a string locationId, with nullable double coordinates.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class LocationPoint {
    @SerializedName("latitude")
    var latitude: Double? = null
    @SerializedName("longitude")
    var longitude: Double? = null
    @SerializedName("locationId")
    var locationId: String? = null
}
