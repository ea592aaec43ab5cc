package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RouteForStop : Serializable {
    @SerializedName("id")
    var id: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("obaId")
    var obaId: String? = null
    @SerializedName("transitType")
    var transitType: Int? = null
}
