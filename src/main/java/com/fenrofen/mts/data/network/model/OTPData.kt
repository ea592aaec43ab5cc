/*
 * Gson model holding the one-time password string from the "otp" key, null when absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class OTPData {
    @SerializedName("otp")
    var otp: String? = null

}
