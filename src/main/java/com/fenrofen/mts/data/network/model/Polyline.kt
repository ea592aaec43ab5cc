/*
 * Gson model with "levels" and "points" strings and an integer "length"; each field stays null
 * when its key is missing.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class Polyline {

    @SerializedName("levels")
    var levels: String? = null

    @SerializedName("length")
    var length: Int? = null

    @SerializedName("points")
    var points: String? = null

}
