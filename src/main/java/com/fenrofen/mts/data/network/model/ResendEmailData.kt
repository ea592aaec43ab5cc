/*
 * Gson model carrying the integer "emailVerified" value, null when the key is missing.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ResendEmailData {
    @SerializedName("emailVerified")
    var emailVerified: Int? = null
}
