/*
 * Carries a favorite under fixed JSON keys for Gson. Only customerId and type are non-null, and
 * Gson's default settings leave null properties out of the JSON.
 */
package com.fenrofen.mts.data.db.model

import com.google.gson.annotations.SerializedName

data class SetFavorite(
    @SerializedName("alias")
    var alias: String?,
    @SerializedName("customerId")
    var customerId: String,
    @SerializedName("latitude")
    var latitude: Double?,
    @SerializedName("longitude")
    var longitude: Double?,
    @SerializedName("placeId")
    var placeId: String?,
    @SerializedName("placeName")
    var placeName: String?,
    @SerializedName("type")
    var type: String,
    @SerializedName("transitType")
    var transitType: String?
)
