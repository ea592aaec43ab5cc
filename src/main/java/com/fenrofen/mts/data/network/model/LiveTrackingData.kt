/*
 * Wraps a single LiveData record read from the liveData key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class LiveTrackingData {
    @SerializedName("liveData")
    var liveData: LiveData? = null
}
