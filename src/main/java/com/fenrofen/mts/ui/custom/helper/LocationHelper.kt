/*
 * Wraps the fused location provider so a screen can start and stop location updates and check
 * whether GPS or network location is on. Build it through create, which sets the bus and context
 * that the constructor leaves unset and that later calls read. requestLocationUpdates stores a
 * caller id, and each update batch then posts an OnLocationResult with that id to the bus.
 * stopLocationUpdates removes the same callback.
 */
package com.fenrofen.mts.ui.custom.helper

import android.content.Context
import android.location.LocationManager
import android.support.v4.app.ActivityCompat
import android.util.Log
import com.squareup.otto.Bus
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.fenrofen.mts.ui.events.OnLocationResult

class LocationHelper constructor(context: Context?) {
    /**
     * Null when built with a null context, which turns requesting and removing updates into
     * no-ops.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private lateinit var locationCallback: LocationCallback

    private lateinit var locationManager: LocationManager

    private lateinit var bus: Bus
    /**
     * Echoed in every posted result so listeners can tell which request it answers.
     */
    private var caller: Int = 0

    private lateinit var mContext: Context

    init {
        if (context != null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    locationResult?.let {
                        // Only the first location of the batch is reported
                        val location = locationResult.locations[0]
                        bus.post(OnLocationResult(true, location, caller))
                    }
                }
            }
        } else {
            Log.d(TAG, "context is null")
        }

    }

    /**
     * Asks for high-accuracy fixes about every 10 s, never faster than every 5 s, and only after
     * moving at least 10 m.
     */
    fun createLocationRequest(): LocationRequest {
        val locationRequest = LocationRequest().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            smallestDisplacement = 10f
        }
        return locationRequest
    }

    fun requestLocationUpdates(caller: Int) {
        this.caller = caller
        // Without fine-location permission nothing is requested and no error is raised, but the
        // caller id is still stored.
        if (ActivityCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            return
        }
        fusedLocationClient?.requestLocationUpdates(createLocationRequest(), locationCallback, null)
    }

    fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    fun isLocationEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    companion object {
        private val TAG = LocationHelper::class.java.simpleName!!

        fun create(context: Context?, bus: Bus): LocationHelper {
            val componentFactory = LocationHelper(context)
            componentFactory.bus = bus
            // Throws for a null context, so a helper from create always holds one.
            componentFactory.mContext = context!!
            return componentFactory
        }
    }
}
