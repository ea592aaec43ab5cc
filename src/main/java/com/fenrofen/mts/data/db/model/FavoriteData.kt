/*
 * Gson model holding only an id string from the JSON.
 */
package com.fenrofen.mts.data.db.model

import com.google.gson.annotations.SerializedName

class FavoriteData {
    @SerializedName("id")
    var id: String? = null
}
