/*
 * Gson model for one selectable reason with a key, text and feedback flag.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class DeleteReason {
    @SerializedName("key")
    var key: String? = null
    @SerializedName("text")
    var text: String? = null
    /**
     * This stays 0 when the JSON omits it.
     */
    @SerializedName("feedback")
    var feedback: Int = 0
    /**
     * feedbackText and isChecked have no JSON names and start as empty text and false.
     */
    var feedbackText: String? = ""
    var isChecked: Boolean = false
    @SerializedName("showHeader")
    var showHeader: Boolean? = null
}
