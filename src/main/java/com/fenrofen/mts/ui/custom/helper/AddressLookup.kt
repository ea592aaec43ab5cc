/*
 * Reverse-geocodes a map coordinate into postal addresses with the platform Geocoder for the given
 * locale, returning at most maxAddresses results and rethrowing any geocoder failure.
 */
package com.fenrofen.mts.ui.custom.helper

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

object AddressLookup {
    @Throws(Exception::class)
    fun getAddresses(context: Context, latLng: LatLng, locale: Locale, maxAddresses: Int): List<Address> {
        val gcd = Geocoder(context, locale)
        val addresses = ArrayList<Address>()
        try {
            // A null result from getFromLocation makes addAll throw, and that is rethrown like any
            // other failure.
            addresses.addAll(gcd.getFromLocation(
                    latLng.latitude,
                    latLng.longitude,
                    maxAddresses))
        } catch (e: Exception) {
            addresses.clear()
            throw e
        }
        return addresses
    }
}
