/*
 * Holds the EmergencyContact list read from the emergencyContacts key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class EmergencyData {
    @SerializedName("emergencyContacts")
    var emergencyContacts: List<EmergencyContact>? = null
}
