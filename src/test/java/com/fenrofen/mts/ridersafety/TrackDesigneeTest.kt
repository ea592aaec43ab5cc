/*
 * Follows a trip another user shares through TrackDesigneeActivity until the owner stops it, then
 * dismisses the completion screen. The owner's actions (start, two points, a third point, stop)
 * are written straight to the server between checks. After each change the main looper is advanced
 * 61 seconds so the screen's delayed work can run and pick it up. The map obtained through
 * getMapAsync shows what the screen drew, counted by its markers.
 */
package com.fenrofen.mts.ridersafety

import android.content.Intent
import android.os.Looper
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ActivityTrackDesigneeBinding
import com.fenrofen.mts.binding.CoordinatorBinding
import com.fenrofen.mts.ridersafety.Safety.app
import com.fenrofen.mts.ridersafety.Safety.settle
import com.fenrofen.mts.ui.ridersafety.activity.TrackDesigneeActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackDesigneeCompletedActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrackDesigneeTest {
    @Before fun setUp() { Backend.start() }

    @Test fun followSharedTripUntilCompleted() { // R12
        val (_, ownerToken) = Safety.otherUser("Olga")
        // Olga owns the trip; the test user, signed in afterwards, is only the viewer.
        val tripId = Safety.startTrip(ownerToken).get("tripId").asString
        Safety.postPoints(ownerToken, 32.74 to -117.18, 32.73 to -117.17)
        Safety.signIn()

        // The extras are the same ones the dashboard passes when a shared-trip row is tapped.
        val intent = Intent(app, TrackDesigneeActivity::class.java).putExtra("my_trip_id", tripId).putExtra("designee_name", "Olga Test")
        val screen = Robolectric.buildActivity(TrackDesigneeActivity::class.java, intent).setup().get()
        // Assigned by the getMapAsync callback, which only runs once settle lets the looper work;
        // reading it earlier throws.
        lateinit var map: GoogleMap
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        settle()
        val b = Safety.bindingOf<ActivityTrackDesigneeBinding>(screen)
        // Two posted points give four markers and three give five, so each point adds one marker
        // on top of two others.
        Backend.idleUntil { map.markers.size == 4 }
        assertEquals("Olga Test is sharing a trip with you", b.tvDesigneeName.text.toString())
        assertEquals("Old Town", b.tvOrigin.text.toString())
        assertEquals("Downtown", b.tvDestination.text.toString())
        assertEquals(View.VISIBLE, b.rlCurrentLocation.visibility)

        Safety.postPoints(ownerToken, 32.72 to -117.165)
        // Advancing 61 seconds lets a delayed refresh run and fetch the third point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        Backend.idleUntil { map.markers.size == 5 }
        // The owner ends the trip; the viewer learns of it only on its next refresh.
        Backend.call("PATCH", "trackme/stop", emptyMap<String, String>(), ownerToken)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The ended trip makes the screen finish and start the completion screen.
        Backend.idleUntil { screen.isFinishing }
        val done = shadowOf(screen).nextStartedActivity
        assertEquals(TrackDesigneeCompletedActivity::class.java.name, done.component!!.className)

        val completed = Robolectric.buildActivity(TrackDesigneeCompletedActivity::class.java, done).setup().get()
        // Any tap on the completion screen's content closes it.
        Safety.bindingOf<CoordinatorBinding>(completed).contentFrame.performClick()
        assertTrue(completed.isFinishing)
    }
}
