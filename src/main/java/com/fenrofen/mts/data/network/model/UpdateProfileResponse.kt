/*
 * Response type that adds the profile-update payload, read from the JSON key data, to what
 * BaseResponse declares.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class UpdateProfileResponse : BaseResponse() {
    @SerializedName("data")
    var data: UpdateProfileData? = null
}
