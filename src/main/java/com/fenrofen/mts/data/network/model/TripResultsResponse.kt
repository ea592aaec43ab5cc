/*
 * Response type that adds a TripResultsData payload, read from the JSON key data, to whatever
 * BaseResponse declares.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TripResultsResponse : BaseResponse() {
    @Expose
    @SerializedName(value = "data")
    val data: TripResultsData? = null
}
