/*
 * Gson model of a card number, a Long time and a product list, which stays null if absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class FaresAndPassesData {
    @SerializedName("time")
    var time: Long? = null
    @SerializedName("cardNumber")
    var cardNumber: String? = null
    @SerializedName("products")
    var products: List<Products>? = null
}
