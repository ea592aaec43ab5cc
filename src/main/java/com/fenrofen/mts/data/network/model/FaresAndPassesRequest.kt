/*
 * Request body carrying a card number as a nullable string.
 */
package com.fenrofen.mts.data.network.model

class FaresAndPassesRequest {
    var cardNumber: String? = null
}
