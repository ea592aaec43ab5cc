/*
 * Gson model of a latitude and longitude held as nullable doubles.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class LastKnownLocation {
    @SerializedName("latitude")
    var latitude: Double? = null
    @SerializedName("longitude")
    var longitude: Double? = null
}
