/*
 * BaseResponse whose data key holds a ForgotData payload.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ForgotPassWordResponse : BaseResponse() {
    @SerializedName("data")
    var data: ForgotData? = null
}
