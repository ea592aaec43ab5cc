/*
 * Two-value tag, HEADER or ROUTE_ITEM, for telling item kinds apart.
 */
package com.fenrofen.mts.data.network.model

enum class ItemType {
    HEADER,
    ROUTE_ITEM
}
