/*
 * Gson model wrapping the list of stop entries for a route.
 */
package com.fenrofen.mts.data.network.model

class RouteData {
    var stops: List<RouteInfo>? = null
}
