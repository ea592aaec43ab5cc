/*
 * Response whose data payload holds the stops along a route.
 */
package com.fenrofen.mts.data.network.model

class RouteStationResponse: BaseResponse() {
    var data: RouteData? = null
}
