/*
 * Reply payload holding a "recordIds" list, whose elements may be null, and an integer
 * "tripActive" value.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class PostLocationsForPollingData {
    @SerializedName("recordIds")
    var recordIds: List<Int?>? = null

    @SerializedName("tripActive")
    var tripActive: Int? = null
}
