package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class StopsData {
    @SerializedName("stops")
    var stops: List<Stop>? = null
}
