package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ScheduleSearchData {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("placeId")
    var placeId: String? = null
    @SerializedName("latitude")
    var latitude: Double? = null
    @SerializedName("longitude")
    var longitude: Double? = null
    @SerializedName("type")
    var type: Int? = null
    @SerializedName("transitType")
    var transitType: Int? = null
}
