/*
 * BaseResponse carrying a BusRouteData payload in its data field.
 */
package com.fenrofen.mts.data.network.model

class BusRouteResponse : BaseResponse() {
    var data: BusRouteData? = null
}
