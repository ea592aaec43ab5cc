/*
 * BaseResponse whose data key holds the favorites wrapper Data.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class FavoriteResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null
}
