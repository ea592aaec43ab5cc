/*
 * Serializable Gson model of one question paired with its answer.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Help : Serializable {
    @SerializedName("question")
    var question: String? = null
    @SerializedName("answer")
    var answer: String? = null
}
