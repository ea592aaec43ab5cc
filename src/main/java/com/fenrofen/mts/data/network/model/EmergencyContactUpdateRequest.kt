/*
 * Request body naming one contact by integer id with an integer enable value.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class EmergencyContactUpdateRequest {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("enable")
    var enable: Int? = null
}
