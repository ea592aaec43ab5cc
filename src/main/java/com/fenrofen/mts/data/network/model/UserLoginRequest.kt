package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UserLoginRequest {
    @SerializedName("username")
    var username: String? = null
    @SerializedName("password")
    var password: String? = null
}
