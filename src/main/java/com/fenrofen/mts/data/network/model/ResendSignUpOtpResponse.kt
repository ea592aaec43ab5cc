/*
 * Response wrapper that places OTPData, holding the "otp" string, under the JSON key "data".
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ResendSignUpOtpResponse : BaseResponse() {
    @SerializedName("data")
    var data: OTPData? = null

}
