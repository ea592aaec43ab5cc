package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TrolleyLine : Serializable {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("routeId")
    var routeId: String? = null
}
