/*
 * Wraps the "stops" JSON list of stop details, or null when absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Stops {

    @SerializedName("stops")
    var stops: List<StopDetail>? = null
}
