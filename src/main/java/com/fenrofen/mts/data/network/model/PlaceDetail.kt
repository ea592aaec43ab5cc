/*
 * Response wrapper that adds a Place under "data" to what BaseResponse declares.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class PlaceDetail : BaseResponse() {
    @SerializedName("data")
    var data: Place? = null
}
