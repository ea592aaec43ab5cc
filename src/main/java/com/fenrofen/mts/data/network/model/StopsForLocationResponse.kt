/*
 * Gson response whose "data" key holds stops data, or null when missing.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StopsForLocationResponse : BaseResponse() {

    @SerializedName("data")
    var data: StopsData? = null
}
