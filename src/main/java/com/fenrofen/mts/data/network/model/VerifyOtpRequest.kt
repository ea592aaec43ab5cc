/*
 * Request body for OTP verification that adds loginFlag to the phone and otp fields it inherits
 * from VerifyProfileOtpRequest.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class VerifyOtpRequest : VerifyProfileOtpRequest() {
    @SerializedName("loginFlag")
    var loginFlag: String? = null
}
