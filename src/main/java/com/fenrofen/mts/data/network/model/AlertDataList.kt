/*
 * Wraps the list of AlertData read from the alertData key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class AlertDataList {
    @SerializedName("alertData")
    var alertData: List<AlertData>? = null
}
