/*
 * Gson fills these read-only fields from a JSON reply, and any key absent from the reply leaves
 * its field null.
 */
package com.fenrofen.mts.data.db.model

import com.google.gson.annotations.SerializedName

class FavoriteUpdateResponse {
    @SerializedName("status")
    val status: Int? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("displayMessage")
    val displayMessage: String? = null

    @SerializedName("data")
    val data: FavoriteData? = null
}
