package com.fenrofen.mts.ui.tripplanner

import com.google.android.gms.maps.model.LatLng

/**
 * Holds a trip's source and destination names and coordinates; every field defaults to null,
 * allowing partial data.
 */
data class TripPlannerData (
    val source : String? = null, val destination : String? = null, val sourceLatLng : LatLng? = null, val destinationLatLng :LatLng? = null
)
