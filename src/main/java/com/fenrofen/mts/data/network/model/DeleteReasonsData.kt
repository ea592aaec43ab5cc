/*
 * Holds the DeleteReason list read from the reasons key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class DeleteReasonsData {
    @SerializedName("reasons")
    var reasons: List<DeleteReason>? = null
}
