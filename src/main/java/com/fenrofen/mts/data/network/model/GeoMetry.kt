/*
 * Gson wrapper holding a single location object of type LocationLatLan.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class GeoMetry {
    @SerializedName("location")
    var location: LocationLatLan? = null
}
