package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UserRegisterRequest {
    @SerializedName("email")
    var email: String? = null
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("password")
    var password: String? = null
    @SerializedName("phone")
    var phone: String? = null
}
