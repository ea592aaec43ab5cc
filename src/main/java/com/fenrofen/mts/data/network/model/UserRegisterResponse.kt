package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UserRegisterResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("userId")
        var userId: String? = null
        @SerializedName("otp")
        var otp: String? = null
    }
}
