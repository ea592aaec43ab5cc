/*
 * Because id is typed Any, Gson fills it with whatever JSON type arrives, for example a Double for
 * a plain number.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Products {
    @SerializedName("id")
    var id: Any? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("expiry")
    var expiry: String? = null
}
