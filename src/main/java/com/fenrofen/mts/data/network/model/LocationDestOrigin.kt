/*
 * Gson model of a named point whose latitude and longitude are nullable doubles.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class LocationDestOrigin {
    @SerializedName("latitude")
    var latitude: Double? = null
    @SerializedName("longitude")
    var longitude: Double? = null
    @SerializedName("name")
    var name: String? = null
}
