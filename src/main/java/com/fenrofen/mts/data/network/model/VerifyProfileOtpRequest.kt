/*
 * Open request body carrying phone and otp; VerifyOtpRequest extends it with loginFlag.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

open class VerifyProfileOtpRequest {
    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("otp")
    var otp: String? = null

}
