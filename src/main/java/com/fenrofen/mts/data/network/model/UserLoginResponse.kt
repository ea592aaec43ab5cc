/*
 * Login response that adds a UserLoginData payload, read from the JSON key data, to BaseResponse.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UserLoginResponse : BaseResponse() {
    @SerializedName("data")
    var data: UserLoginData? = null
}
