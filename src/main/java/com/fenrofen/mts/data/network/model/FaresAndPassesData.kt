package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class FaresAndPassesData {
    @SerializedName("time")
    var time: Long? = null
}
