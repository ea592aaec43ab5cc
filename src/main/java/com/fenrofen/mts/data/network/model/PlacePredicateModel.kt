/*
 * Maps the JSON "predictions" array onto the property named prediction, next to a "status" string;
 * both are null when absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class PlacePredicateModel {

    @SerializedName("predictions")
    var prediction: List<Prediction>? = null

    @SerializedName("status")
    var status: String? = null

}
