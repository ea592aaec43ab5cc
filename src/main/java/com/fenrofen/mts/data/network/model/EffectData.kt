/*
 * Serializable Gson model pairing a name with a colour string.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EffectData : Serializable {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("color")
    var color: String? = null
}
