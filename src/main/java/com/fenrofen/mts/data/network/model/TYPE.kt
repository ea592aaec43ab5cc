/*
 * Enumerates six item kinds, from SEARCH_ITEM to SHOW_MORE, used to tell entries apart.
 */
package com.fenrofen.mts.data.network.model

enum class TYPE {
    SEARCH_ITEM,
    PREVIOUS_SEARCH,
    FAVORITE,
    HEADER,
    LOCATION_ON_MAP,
    SHOW_MORE
}
