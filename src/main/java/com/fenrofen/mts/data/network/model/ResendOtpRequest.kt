/*
 * Request body with a single "mobile" string, which Gson serializes under that key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ResendOtpRequest {
    @SerializedName("mobile")
    var mobile: String? = null

}
