/*
 * Gson model in which the snake_case keys "formatted_address" and "place_id" map to camelCase
 * properties, next to a GeoMetry "geometry" object; each field is null when absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Result {
    @SerializedName("formatted_address")
    var formattedAddress: String? = null

    @SerializedName("geometry")
    var geometry: GeoMetry? = null

    @SerializedName("place_id")
    var placeId: String? = null
}
