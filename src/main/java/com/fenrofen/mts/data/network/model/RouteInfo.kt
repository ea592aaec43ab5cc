/*
 * Gson model for one stop on a route, with its ids, name, direction and line names.
 */
package com.fenrofen.mts.data.network.model

class RouteInfo {
    var stopId: String? = null
    var obaId: String? = null
    var stopName: String? = null
    var linenName: List<String>? = null
    var direction: String? = null
}
