/*
 * Result of a profile update, with an otp string and phoneUpdated kept as a nullable Int.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UpdateProfileData {
    @SerializedName("otp")
    var otp: String? = null
    @SerializedName("phoneUpdated")
    var phoneUpdated: Int? = null
}
