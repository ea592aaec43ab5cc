/*
 * Favorites payload; the JSON key favorites fills favoriteList with database Favorite records.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import com.fenrofen.mts.data.db.model.Favorite

class Data {
    @SerializedName("favorites")
    var favoriteList: List<Favorite>? = null
}
