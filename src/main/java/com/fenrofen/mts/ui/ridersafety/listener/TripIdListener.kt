/*
 * Single callback that hands a listener a trip id once it is set.
 */
package com.fenrofen.mts.ui.ridersafety.listener

interface TripIdListener {
    fun onTripIdSet(tripId: String)
}
