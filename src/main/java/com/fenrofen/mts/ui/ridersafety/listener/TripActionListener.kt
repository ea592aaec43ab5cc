/*
 * Callback pair that tells a listener to show or hide a trip.
 */
package com.fenrofen.mts.ui.ridersafety.listener

interface TripActionListener {
    fun onShowTrip()
    fun onHideTrip()
}
