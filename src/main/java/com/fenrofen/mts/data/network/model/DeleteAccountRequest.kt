/*
 * Request body for account deletion with free-text feedback and a list of reason strings.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class DeleteAccountRequest {
    @SerializedName("feedback")
    var feedback: String? = null

    @SerializedName("reason")
    var reason: ArrayList<String>? = null
}
