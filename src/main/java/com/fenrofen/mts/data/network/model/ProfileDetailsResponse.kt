/*
 * Response wrapper that places a UserData object under the JSON key "data".
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ProfileDetailsResponse : BaseResponse() {
    @SerializedName("data")
    var data: UserData? = null
}
