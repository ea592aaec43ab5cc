/*
 * Request body carrying only the username.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ForgotPasswordRequest {
    @SerializedName("username")
    var username: String? = null
}
