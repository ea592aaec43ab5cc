/*
 * Open request body listing the integer ids of emergency contacts to delete.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

open class EmergencyContactDeleteRequest {
    @SerializedName("ids")
    var ids: List<Int>? = null
}
