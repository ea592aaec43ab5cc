/*
 * Holds a favorite id together with a customer id, both mutable.
 */
package com.fenrofen.mts.data.db.model

data class DeleteFavorite(
    var favoriteId: Int,
    var customerId: String,
)
