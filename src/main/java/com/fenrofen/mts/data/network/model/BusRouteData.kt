/*
 * Holds the list of BusRoute entries under the routes field.
 */
package com.fenrofen.mts.data.network.model

class BusRouteData {
    var routes: List<BusRoute>? = null
}
