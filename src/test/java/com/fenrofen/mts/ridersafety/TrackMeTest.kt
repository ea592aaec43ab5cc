/*
 * Exercises TrackMeActivity: starting, reopening, sharing and ending a trip, plus the cases of no
 * location fix, no enabled contact and a trip already stopped on the server. setUp signs in a
 * fresh user and keeps its token. open builds the screen with the dashboard's extras and captures
 * its binding and map. ongoing() prepares a started trip with two points and stores its id and
 * link in prefs the app's way. Results are read from prefs, toasts, dialogs, started intents and
 * server queries made with the same token.
 */
package com.fenrofen.mts.ridersafety

import android.content.Intent
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseTripBinding
import com.fenrofen.mts.ridersafety.Safety.app
import com.fenrofen.mts.ridersafety.Safety.press
import com.fenrofen.mts.ridersafety.Safety.dialogText
import com.fenrofen.mts.ridersafety.Safety.settle
import com.fenrofen.mts.ui.ridersafety.activity.TrackMeActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrackMeTest {
    /**
     * Set in setUp; screen, b and map are set by open, which every test must call before using
     * them.
     */
    private lateinit var token: String
    private lateinit var screen: TrackMeActivity
    private lateinit var b: BaseTripBinding
    private lateinit var map: GoogleMap

    @Before fun setUp() {
        Backend.start()
        token = Safety.signIn().second
    }

    /** Opens Track me with the extras the dashboard passes: a new trip, or the stored ongoing one. */
    private fun open(tripId: String? = null, link: String? = null) {
        // A null tripId makes is_ongoing false, which opens the screen for a new trip; a non-null
        // id opens the stored one.
        val intent = Intent(app, TrackMeActivity::class.java).putExtra("my_trip_id", tripId)
            .putExtra("is_ongoing", tripId != null).putExtra("my_trip_id_sharable_link", link)
        screen = Robolectric.buildActivity(TrackMeActivity::class.java, intent).setup().get()
        // The first settle lets start-up finish before the binding is read; the second lets the
        // map callback assign map.
        settle()
        b = Safety.bindingOf(screen)
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        settle()
    }

    /** An ongoing trip stored the way the app stores it; returns (tripId, link). */
    private fun ongoing(): Pair<String, String> {
        // The trip id and share link both come from the start call's data.
        val t = Safety.startTrip(token).let { it.get("tripId").asString to it.get("sharableLink").asString }
        Safety.postPoints(token, 32.74 to -117.18, 32.73 to -117.17)
        // Saving both in prefs makes this trip the user's current one, as the app does after
        // starting it.
        Safety.prefs.run { setMyTripId(t.first); setMyTripIdSharableLink(t.second) }
        return t
    }

    /**
     * Drains every queued service start and keeps the latest one. If none was started, last()
     * throws NoSuchElementException.
     */
    private fun startedService() = generateSequence { shadowOf(app).nextStartedService }.last()

    @Test fun startTrackMe() { // R8
        // The contact is stored in prefs as well as on the server, because the screen shows it
        // from there.
        Safety.storeContacts(Safety.addContact(token, "Bo", "6195550000"))
        Safety.locationOn()
        open()
        // This fix becomes the trip's origin, which the server query below checks to within 1e-6.
        Safety.fix(screen, 32.7157, -117.1611)
        assertEquals("Bo", b.primaryText.text.toString())
        screen.findViewById<View>(R.id.btnStartTrip).performClick()
        // myTripId stays "" until the start call succeeds and stores the new id.
        Backend.idleUntil { Safety.prefs.myTripId.isNotEmpty() }
        settle()
        // includeContacts=1 makes the reply carry the trip's emergencycontacts list.
        val trip = Backend.call("GET", "trackme?rideId=${Safety.prefs.myTripId}&locationId=0&includeContacts=1", token = token).getAsJsonObject("data")
        assertEquals(32.7157, trip.getAsJsonObject("origin").get("latitude").asDouble, 1e-6)
        assertEquals("Bo", trip.getAsJsonArray("emergencycontacts")[0].asJsonObject.get("name").asString)
        assertEquals(View.VISIBLE, b.startedTripToolbar.visibility)
        val service = startedService()
        assertEquals("ACTION_START_FOREGROUND_SERVICE", service.action)
        assertEquals(Safety.prefs.myTripId, service.getStringExtra("my_trip_id"))
    }

    @Test fun tripNeedsAnOrigin() { // R8 rule: no location fix yet -> no trip, screen closes
        // Neither permission nor GPS is set and no fix is sent, so no origin exists.
        open()
        screen.findViewById<View>(R.id.btnStartTrip).performClick()
        settle()
        assertEquals("Unable to get your location.", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        assertEquals("", Safety.prefs.myTripId)
    }

    @Test fun noEnabledContactsAsksThenOffersTheLink() { // R8 rules + R9 from the no-contacts dialog
        val id = Safety.firstId(Safety.addContact(token, "Bo", "6195550000"))
        // The status change leaves no contact enabled, and its reply replaces the stored list.
        Safety.storeContacts(Backend.call("PATCH", "contact/changestatus", mapOf("id" to id, "enable" to 2), token))
        Safety.locationOn()
        open()
        Safety.fix(screen, 32.7157, -117.1611)
        screen.findViewById<View>(R.id.btnStartTrip).performClick()
        assertEquals("No contacts are selected for this trip. Do you want to continue?", dialogText())
        // Continuing starts the trip without contacts; the next dialog offers the share link.
        press()
        Backend.idleUntil { dialogText().startsWith("No contacts are added to this trip") }
        press()
        // The share goes through a chooser, so the actual send intent sits in its EXTRA_INTENT.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Track me here : " + Safety.prefs.myTripIdSharableLink, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun reopenOngoingTrip() { // R10
        val (id, link) = ongoing()
        open(id, link)
        // Four markers, as on the designee screen, mean both stored points were loaded.
        Backend.idleUntil { map.markers.size == 4 }
        assertEquals("Downtown", b.secondaryText.text.toString())
        // Reopening an ongoing trip starts the service again for that trip id.
        assertEquals(id, startedService().getStringExtra("my_trip_id"))
    }

    @Test fun shareTripLink() { // R9
        val (id, link) = ongoing()
        open(id, link)
        Backend.idleUntil { map.markers.isNotEmpty() }
        screen.findViewById<View>(R.id.tvShare).performClick()
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "Track me here : $link", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun endTrip() { // R11
        val (id, link) = ongoing()
        open(id, link)
        Backend.idleUntil { map.markers.isNotEmpty() }
        screen.findViewById<View>(R.id.btnEndTrip).performClick()
        assertEquals("Are you sure you want to end this trip?", dialogText())
        press()
        // The end call is asynchronous; the screen finishes only after the server answers.
        Backend.idleUntil { screen.isFinishing }
        assertEquals("Trip ended. Your contacts can no longer follow you.", ShadowToast.getTextOfLatestToast())
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", startedService().action)
        assertEquals("", Safety.prefs.myTripId)
        // tripActive 0 confirms the server stopped the trip, not just the app.
        assertEquals(0, Backend.call("GET", "trackme?rideId=$id&locationId=0", token = token).getAsJsonObject("data").get("tripActive").asInt)
    }

    @Test fun tripEndedElsewhere() { // R10/R11 rules: ending an ended trip shows the server's message; re-opening it closes
        val (id, link) = ongoing()
        open(id, link)
        Backend.idleUntil { map.markers.isNotEmpty() }
        // The trip is stopped on the server behind the open screen's back.
        Backend.call("PATCH", "trackme/stop", emptyMap<String, String>(), token)
        screen.findViewById<View>(R.id.btnEndTrip).performClick()
        press()
        // The end call then fails, and the screen shows the server's message.
        Backend.idleUntil { dialogText() == "No active trip." }
        // Opening again replaces screen, b and map; the stored id now points to an ended trip, so
        // the new screen closes with a toast.
        open(id, link)
        Backend.idleUntil { screen.isFinishing }
        assertEquals("Your trip has ended.", ShadowToast.getTextOfLatestToast())
    }
}
