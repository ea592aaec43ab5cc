package com.fenrofen.mts.background

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import com.fenrofen.mts.Backend
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.TripData
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.common.receiver.BootReceiver
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class TripTrackingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPrefsStore(app)

    @Before fun setUp() {
        Backend.start()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(GPS_PROVIDER, true)
        Single.fromCallable { MtsDatabase.getDatabase(app).groupDao.clearTripData() }.subscribeOn(Schedulers.io()).blockingGet()
    }

    /** Signs in, starts a trip on the server and stores it as the app does: the trip id. */
    private fun startTrip(): String {
        Backend.signIn(app)
        val data = Backend.call("POST", "trackme/start", mapOf("originLat" to 32.71, "originLong" to -117.16), prefs.userAccount!!.token).getAsJsonObject("data")
        prefs.setMyTripId(data.get("tripId").asString)
        prefs.setMyTripIdSharableLink(data.get("sharableLink").asString)
        return data.get("tripId").asString
    }

    /** The service as its callers start it (Splash, Login, TrackMe, BootReceiver). */
    private fun startService(): ServiceController<TripLocationUpdateService> {
        val intent = Intent(app, TripLocationUpdateService::class.java).setAction("ACTION_START_FOREGROUND_SERVICE")
            .putExtra("my_trip_id", prefs.myTripId).putExtra("my_trip_id_sharable_link", prefs.myTripIdSharableLink)
        return Robolectric.buildService(TripLocationUpdateService::class.java, intent).create().startCommand(0, 1)
    }

    private fun rows(): List<TripData> = Single.fromCallable { MtsDatabase.getDatabase(app).groupDao.tripData }.subscribeOn(Schedulers.io()).blockingGet()

    /** A fix every minute, ~110 m further north each time (~7 km/h). */
    private fun drive(fixes: IntRange, accuracy: Float = 10f, before: () -> Unit = {}) {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        val start = System.currentTimeMillis()
        for (i in fixes) {
            before()
            manager.simulateLocation(Location(GPS_PROVIDER).apply {
                latitude = 32.71 + i * 0.001; longitude = -117.16; this.accuracy = accuracy
                time = start + i * 60_000L; elapsedRealtimeNanos = (SystemClock.elapsedRealtime() + i * 60_000L) * 1_000_000
            })
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun tripLocationsAreStoredAndPostedToTrackme() {
        val tripId = startTrip()
        prefs.setMyTripOrigin("Old Town")
        val service = startService()
        val shown = shadowOf(service.get()).lastForegroundNotification!!.extras
        assertEquals("Your trip has started", shown.getString("android.title"))
        assertEquals("Your contacts can follow your trip.\nFrom: Old Town", shown.getCharSequence("android.bigText").toString())
        var n = 0
        drive(0..11) { Backend.idleUntil { rows().size == n }; n++ }
        // The 12th fix's row is written while the batch is read, on other threads: it is sent now or with the next batch.
        Backend.idleUntil { rows().count { it.status == 2 } >= 11 }
        val points = Backend.call("GET", "trackme?rideId=$tripId").getAsJsonObject("data").getAsJsonArray("points")
        assertTrue(points.size() >= 11)
        assertEquals(32.71, points[0].asJsonObject.get("latitude").asDouble, 1e-6)
        service.destroy()
    }

    /** A batch that fails offline goes back to pending and is sent with the next batch, once online. */
    @Test fun batchSentOfflineIsSentAgainOnceOnline() {
        val tripId = startTrip()
        val service = startService()
        // The service checks the connection through its own context's manager.
        val network = service.get().getSystemService(ConnectivityManager::class.java)
        val online = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(null)
        var n = 0
        // Two batches fail offline: the first one's failure has surely come back by the second.
        drive(0..23) { Backend.idleUntil { rows().size == n }; n++ }
        shadowOf(network).setActiveNetworkInfo(online)
        drive(24..35) { Backend.idleUntil { rows().size == n }; n++ }
        Backend.idleUntil { rows().take(11).all { it.status == 2 } }
        val points = Backend.call("GET", "trackme?rideId=$tripId").getAsJsonObject("data").getAsJsonArray("points")
        assertEquals(32.71, points[0].asJsonObject.get("latitude").asDouble, 1e-6)
        service.destroy()
    }

    /** An inaccurate fix is not stored; a trip the server ended, a lost session (403) or the stop action stops tracking and clears the trip. */
    @Test fun endedTripLostSessionOrStopActionStopsTracking() {
        for (lostSession in listOf(false, true)) {
            startTrip()
            if (lostSession) prefs.setUserToken("stale") else Backend.call("PATCH", "trackme/stop", emptyMap<String, String>(), prefs.userAccount!!.token)
            val service = startService()
            drive(0..0, accuracy = 100f)
            assertTrue(rows().isEmpty())
            var n = 0
            drive(1..11) { Backend.idleUntil { rows().size == n }; n++ } // the batch is read while the last row is written
            Backend.idleUntil { shadowOf(service.get()).isStoppedBySelf }
            assertEquals("", prefs.myTripId)
            Backend.idleUntil { rows().isEmpty() }
            service.destroy()
        }
        val service = startService()
        drive(0..2)
        Backend.idleUntil { rows().size == 3 }
        service.withIntent(Intent(app, TripLocationUpdateService::class.java).setAction("ACTION_STOP_FOREGROUND_SERVICE")).startCommand(0, 2)
        Backend.idleUntil { shadowOf(service.get()).isStoppedBySelf && rows().isEmpty() }
        service.destroy()
    }

    @Test fun bootResumesStoredTripOnly() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedService)
        prefs.setMyTripId("T7")
        prefs.setMyTripIdSharableLink("link")
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(TripLocationUpdateService::class.java.name, started.component!!.className)
        assertEquals("ACTION_START_FOREGROUND_SERVICE", started.action)
        assertEquals("T7", started.getStringExtra("my_trip_id"))
        assertEquals("link", started.getStringExtra("my_trip_id_sharable_link"))
    }
}
