/*
 * Serializable alert record with its effect, level, id, formatted active range and the routes and
 * stops it affects. Every field is nullable and stays null when its key is absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AlertData : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("effect")
    var effect: EffectData? = null

    @SerializedName("formattedActiveRangeEn")
    var formattedActiveRangeEn: String? = null

    @SerializedName("alertLevel")
    var alertLevel: String? = null

    @SerializedName("alertId")
    var alertId: String? = null

    /**
     * Routes and stops share the AffectData type.
     */
    @SerializedName("affectedRoutes")
    var affectedRoutes: List<AffectData>? = null

    @SerializedName("affectedStops")
    var affectedStops: List<AffectData>? = null

}
