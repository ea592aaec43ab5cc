/*
 * Request body holding the current and new passwords. Under Gson's default settings, null fields
 * are left out.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest {
    @SerializedName("currentPassword")
    var currentPassword: String? = null
    @SerializedName("newPassword")
    var newPassword: String? = null
}
