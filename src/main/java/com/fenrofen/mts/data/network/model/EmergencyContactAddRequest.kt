/*
 * Request body carrying the name and mobile number for a new contact.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class EmergencyContactAddRequest {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
}
