package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

/** Envelope of every backend answer, also parsed from error bodies. */
open class BaseResponse {
    @SerializedName("status")
    var status: Int? = null
    @SerializedName("displayMessage")
    var displayMessage: String? = null
}
