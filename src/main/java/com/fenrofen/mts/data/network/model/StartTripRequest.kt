/*
 * Mutable holder of a trip's origin, destination and designee ids. Coordinates appear both as
 * strings and as LatLng values, and the code here keeps no link between them.
 */
package com.fenrofen.mts.data.network.model

import com.google.android.gms.maps.model.LatLng

class StartTripRequest {

    var originLat: String? = null
    var originLong: String? = null
    var destinationLat: String? = null
    var destinationLong: String? = null
    var originPlaceId: String? = null
    var destinationPlaceId: String? = null
    var originLatLng: LatLng? = null
    var destinationLatLng: LatLng? = null
    var origin: String? = null
    var destination: String? = null
    var designees: List<Int>? = null
}
