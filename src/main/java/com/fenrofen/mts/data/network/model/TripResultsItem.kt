/*
 * One row of a trip results list, with an optional header name, item type and route.
 */
package com.fenrofen.mts.data.network.model

data class TripResultsItem(var headerName: String? = null, var itemType: ItemType? = null, var route: Route? = null)
