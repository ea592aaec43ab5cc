/*
 * Here latitude and longitude are strings rather than doubles, and recordId is a nullable Int.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class PollingLocation {
    @SerializedName("latitude")
    var latitude: String? = null
    @SerializedName("longitude")
    var longitude: String? = null
    @SerializedName("recordId")
    var recordId: Int? = null
}
