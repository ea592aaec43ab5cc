/*
 * Tests of the alerts screens: the general list loads from the server, can be searched and opens a
 * details screen, and a location fix on Home shows a badge for critical alerts near it. Screens
 * are built with Robolectric, and their data bindings are read through the binding() helper.
 * Backend.idleUntil waits for server answers.
 */
package com.fenrofen.mts.more

import android.Manifest
import android.content.Intent
import android.databinding.DataBindingUtil
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RideBookingBinding
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.Backend
import com.fenrofen.mts.binding.ScreenBinding
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.ui.more.activity.AlertDetailsActivity
import com.fenrofen.mts.ui.more.activity.AlertsAndDetoursActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    @Before fun setUp() = fresh()

    /**
     * The "launch_type" extra chooses which list the screen shows.
     */
    private fun open(type: String) = Robolectric.buildActivity(AlertsAndDetoursActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AlertsAndDetoursActivity::class.java).putExtra("launch_type", type)).setup().get()

    /**
     * Takes the second text of each row as its title.
     */
    private fun ScreenBinding.titles() = list.rows().map { it.texts()[1] }

    /** M3 + M5: the general list comes from the server, search filters it, a row opens its details. */
    @Test
    fun generalAlertsAreListedSearchedAndOpened() {
        val screen = open("general_alert")
        val b = screen.binding<ScreenBinding>()
        // The adapter is null until set, so ?: 0 keeps the wait going.
        Backend.idleUntil { (b.list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, b.list.adapter!!.itemCount)
        // Text is typed only after the icon is pressed.
        b.icon.performClick()
        // The upper-case "MIDDLETOWN" matches the title "Single tracking near Middletown", so
        // matching ignores case; "mts_11" and "75005" each match one row whose title lacks them,
        // so other fields are searched too.
        b.searchInput.setText("MIDDLETOWN")
        assertEquals(listOf("Single tracking near Middletown"), b.titles())
        b.searchInput.setText("mts_11")
        assertEquals(listOf("Stop relocated: Broadway & 5th Ave"), b.titles())
        b.searchInput.setText("75005")
        assertEquals(listOf("Elevator out of service at City College"), b.titles())
        // After the last filter, row 0 is the elevator alert.
        b.list.rows()[0].performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(AlertDetailsActivity::class.java.name, started.component!!.className)

        val shown = Robolectric.buildActivity(AlertDetailsActivity::class.java, started).setup().get().window.decorView.texts()
        assertTrue(shown.toString(), shown.contains("Elevator out of service at City College"))
        assertTrue(shown.toString(), shown.contains("Accessibility"))
        // The details must show the title, the effect "Accessibility" and some text containing
        // 75005.
        assertTrue(shown.toString(), shown.any { it.contains("75005") })
        (started.getSerializableExtra("alert_data") as AlertData).let { it.effect?.color = null; started.putExtra("alert_data", it) }
        // The extra was put back with its effect colour cleared, so a second details screen checks
        // an effect with no colour.
        val uncoloured = Robolectric.buildActivity(AlertDetailsActivity::class.java, started).setup().get()
        assertTrue("an effect without a colour still opens", uncoloured.window.decorView.texts().contains("Accessibility"))
    }

    /** M4: for a signed-in rider a location fix brings the critical alerts near it onto the trip planner's badge, which opens them. */
    @Test
    fun criticalAlertsNearMe() {
        val app = RuntimeEnvironment.getApplication()
        Backend.signIn(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Home is built without an explicit intent, so it opens on the trip planner, whose binding
        // is read below.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val locations = shadowOf(home.getSystemService(LocationManager::class.java))
        // One accurate fix with the current time.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.7321; longitude = -117.1762; accuracy = 5f; time = System.currentTimeMillis() })
        val planner = DataBindingUtil.findBinding<RideBookingBinding>(home.supportFragmentManager.findFragmentById(R.id.container)!!.view!!)!!
        // Waits until the badge frame becomes visible.
        Backend.idleUntil { planner.frameLayout.visibility == View.VISIBLE }
        // The fix gives exactly one critical alert.
        assertEquals("1", planner.toText.text.toString())
        planner.frameLayout.performClick()
        // The list is built from the intent Home started when the badge was pressed, and must hold
        // only the Middletown alert.
        val list = Robolectric.buildActivity(AlertsAndDetoursActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(listOf("Single tracking near Middletown"), list.binding<ScreenBinding>().titles())
    }
}
