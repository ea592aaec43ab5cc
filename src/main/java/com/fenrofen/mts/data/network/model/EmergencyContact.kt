/*
 * Gson model of a contact with an id, name, mobile number and status.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class EmergencyContact {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("status")
    var status: Int? = null
    /**
     * This has no JSON name and starts false.
     */
    var enabled: Boolean = false
}
