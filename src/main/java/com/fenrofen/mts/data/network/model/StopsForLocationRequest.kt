/*
 * Request for stops near a location: radius, coordinates and customer id, all nullable.
 */
package com.fenrofen.mts.data.network.model

data class StopsForLocationRequest(
    var radius: String?,
    var latitude: Double?,
    var longitude: Double?,
    var customerId: String?)
