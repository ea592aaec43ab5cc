/*
 * Restarts trip location tracking after the device boots. On ACTION_BOOT_COMPLETED it reads the
 * stored trip id and shareable link from SharedPrefsStore. If a trip id is present, it starts
 * TripLocationUpdateService with both values as extras.
 */
package com.fenrofen.mts.ui.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or null action compares as false, so any other broadcast does nothing.
        if (intent?.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            val preferences = context?.let {
                SharedPrefsStore.factory.create(it)
            }
            // A null context leaves preferences null, so myTripId is null and the method returns
            // before building the intent.
            val myTripId = preferences?.myTripId
            val shareableLink = preferences?.myTripIdSharableLink

            // Check is there any ongoing trip
            if (myTripId.isNullOrEmpty()) return

            val bookingId = myTripId

            // Restart the service with relevant data
            val serviceIntent = Intent(context, TripLocationUpdateService::class.java).apply {
                action = "ACTION_START_FOREGROUND_SERVICE"
                putExtra("my_trip_id", bookingId)
                putExtra("my_trip_id_sharable_link", shareableLink)
            }
            // From Android O onward, a service started from the background must go through
            // startForegroundService, which requires the service to call startForeground shortly
            // after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(serviceIntent)
            } else {
                context?.startService(serviceIntent)
            }
        }
    }
}
