/*
 * Gson model of a place lookup reply, holding a "result" object and a "status" string.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Place {

    @SerializedName("result")
    var result: Result? = null

    @SerializedName("status")
    var status: String? = null

}
