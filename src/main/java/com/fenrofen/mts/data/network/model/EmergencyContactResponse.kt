/*
 * BaseResponse whose data key holds the EmergencyData contact list.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class EmergencyContactResponse : BaseResponse() {
    @SerializedName("data")
    var data: EmergencyData? = null
}
