/*
 * BaseResponse with an AlertDataList read from the data key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class AlertResponse : BaseResponse() {
    @SerializedName("data")
    var data: AlertDataList? = null
}
