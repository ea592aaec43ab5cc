/*
 * Robolectric UI tests on a simulated 360x640 dp xxhdpi phone with native graphics check that
 * controls on the More-tab screens, the Schedules tab and the trip results are laid out with a
 * real size and carry text. Most tests build HomeActivity and move between screens by clicking a
 * row. They take the intent Robolectric recorded for that click and build the next screen with the
 * shared open helper. Lists filled from the server are awaited with Backend.idleUntil before any
 * view is measured. setUp calls fresh(), which starts Backend, before every test.
 */
package com.fenrofen.mts.more

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseDetailsBinding
import com.fenrofen.mts.binding.BusListBinding
import com.fenrofen.mts.binding.ContentBaseBinding
import com.fenrofen.mts.binding.EditTextBinding
import com.fenrofen.mts.binding.FavoritesBinding
import com.fenrofen.mts.binding.LegendBaseBinding
import com.fenrofen.mts.binding.RouteCardBase
import com.fenrofen.mts.binding.ScreenBinding
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.more.activity.AboutActivity
import com.fenrofen.mts.ui.more.activity.AlertsAndDetoursActivity
import com.fenrofen.mts.ui.more.activity.BusMapActivity
import com.fenrofen.mts.ui.more.activity.FaresAndPassesActivity
import com.fenrofen.mts.ui.more.activity.MapsAndRoutesActivity
import com.fenrofen.mts.ui.more.activity.TrolleyRoutesActivity
import com.fenrofen.mts.ui.ridersafety.dialog.AddCardDialogFragment
import com.fenrofen.mts.ui.schedules.activity.RouteAllStopsActivity
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.TravelPrefData
import com.fenrofen.mts.ui.tripplanner.activity.TripResultsActivity
import com.fenrofen.mts.ui.tripplanner.adapter.TripResultsAdapter
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 16: the controls and texts of these screens show, with a size and in their place, on a phone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ControlsShownTest {
    /**
     * Application context used for colour resources and for the permission and location shadows.
     */
    private val app = RuntimeEnvironment.getApplication()
    @Before fun setUp() = fresh()

    /** On screen with a size after the layout pass. */
    private fun View.seen(): Boolean { idle(); return isShown && width > 0 && height > 0 }
    /**
     * True only if the view is laid out and at least one TextView under it has non-blank text;
     * texts() skips any view that is not VISIBLE, so hidden labels never count.
     */
    private fun View.labelled() = seen() && texts().any { it.isNotBlank() }

    /** Opens the More tab's [row] and the screen it starts. */
    private fun <T : Activity> HomeActivity.fromMore(row: Int, type: Class<T>): T {
        // The idle between the two clicks lets the More fragment be attached, so the row id can be
        // found in the view tree.
        findViewById<View>(R.id.navigation_more).performClick()
        idle()
        findViewById<View>(row).performClick()
        // nextStartedActivity removes the recorded intent, so each call sees only the screen this
        // row started, even though the same home is reused; open fails unless that intent names
        // type.
        return open(type, shadowOf(this).nextStartedActivity)
    }

    /** Colour at the centre of an image view's picture. */
    private fun ImageView.colour(): Int {
        // Draws the picture at its intrinsic size into an offscreen bitmap; native graphics mode
        // makes the pixels real, and createBitmap throws if either intrinsic size is 0 or less.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        // Samples the middle pixel as an ARGB int, e.g. (24, 24) for a 48x48 picture, so a thin
        // border or antialiased edge does not decide the colour.
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    /** M19 + M18, M6, M15 + M17: a first fares visit shows the add-card row, title rows have labels; About's rows; the trolley system map and a legend whose colours match the lines. */
    @Test
    fun faresAboutAndTrolleyShowTheirLabels() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fares = home.fromMore(R.id.rlFaresAndPasses, FaresAndPassesActivity::class.java)
        // Content binding of the fares screen; its views are checked again after the lookup fills
        // the list.
        val f = fares.binding<ContentBaseBinding>()
        assertTrue(f.firstIcon.seen())
        assertTrue(f.sectionLayoutA.labelled())
        f.sectionLayoutA.performClick()
        idle()
        val dialog = fares.supportFragmentManager.findFragmentByTag(AddCardDialogFragment::class.java.name)!!
        // Typing the number runs the input's watchers, and firstText is the control that submits
        // it.
        DataBindingUtil.findBinding<EditTextBinding>(dialog.view!!)!!.apply { searchInput.setText("4000123412341234"); firstText.performClick() }
        // The list adapter only gains items once the card lookup has answered.
        Backend.idleUntil { (f.itemList.adapter?.itemCount ?: 0) > 0 }
        // Counts non-blank visible texts in the first laid-out product row; the row must show
        // exactly two.
        assertEquals(2, f.itemList.rows()[0].texts().count { it.isNotBlank() })

        // home is reused; fromMore opens the More tab again before clicking the next row.
        val about = home.fromMore(R.id.rlAbout, AboutActivity::class.java)
        assertTrue(about.findViewById<View>(R.id.rlAbout).labelled() && about.findViewById<View>(R.id.rlTerms).labelled())

        val maps = home.fromMore(R.id.rlMapsAndRoutes, MapsAndRoutesActivity::class.java)
        maps.findViewById<View>(R.id.rlTrolleyRoute).performClick()
        val t = open(TrolleyRoutesActivity::class.java, shadowOf(maps).nextStartedActivity).binding<LegendBaseBinding>()
        // Waits on the third label so that every legend label has its server text before the
        // legend is checked.
        Backend.idleUntil { t.labelThree.text.isNotEmpty() }
        assertTrue(t.rootContainer.labelled())
        // getValue throws if a label shows text that is not a key here, so an unexpected line name
        // fails the test.
        val colours = mapOf("Blue Line" to R.color.color_0055b8, "Orange Line" to R.color.color_ff8300, "Green Line" to R.color.color_00953b)
        for (label in listOf(t.labelOne, t.labelTwo, t.labelThree)) {
            // The legend icon is taken to be the first child of the label's parent; the cast fails
            // if it is not an ImageView.
            val icon = (label.parent as ViewGroup).getChildAt(0) as ImageView
            assertTrue(icon.seen())
            // The label text is the assertion message, so a failure names the line whose icon
            // colour is wrong.
            assertEquals(label.text.toString(), app.getColor(colours.getValue(label.text.toString())), icon.colour())
        }
    }

    /** M13 + M14, M5: a bus route row shows its name, is tappable and has its PDF control; every route chip of an alert fits its row. */
    @Test
    fun busRouteRowsAndAlertChips() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val maps = home.fromMore(R.id.rlMapsAndRoutes, MapsAndRoutesActivity::class.java)
        maps.findViewById<View>(R.id.rlBusRoute).performClick()
        val bus = open(BusMapActivity::class.java, shadowOf(maps).nextStartedActivity)
        val b = bus.binding<BusListBinding>()
        // Waits for attached child views, not only adapter items, because the row's views are read
        // straight after.
        Backend.idleUntil { b.busList.childCount > 0 }
        val row = DataBindingUtil.findBinding<RouteCardBase>(b.busList.getChildAt(0))!!
        assertTrue(row.routeName.seen() && row.routeDataLayout.seen() && row.pdfImage.seen() && b.searchButton.seen())
        row.routeDataLayout.performClick()
        // Tapping the route data area must start RouteAllStopsActivity; only its class name is
        // checked here.
        assertEquals(RouteAllStopsActivity::class.java.name, shadowOf(bus).nextStartedActivity.component!!.className)

        val list = home.fromMore(R.id.rlAlertsAndDetours, AlertsAndDetoursActivity::class.java).binding<ScreenBinding>().list
        Backend.idleUntil { list.childCount > 0 }
        // Each alert row holds its own nested route-chip list, found under the first laid-out
        // alert row.
        val chips = list.getChildAt(0).findViewById<RecyclerView>(R.id.rv_list)
        idle()
        // Every adapter item needs a child that is shown, has a size and whose right edge lies
        // within the chip list: with 3 chips in a 900 px list, a third chip ending at 950 px gives
        // 2, not 3.
        assertEquals(chips.adapter!!.itemCount, (0 until chips.childCount).map { chips.getChildAt(it) }.count { it.seen() && it.right <= chips.width })
    }

    /** M4: the critical-alert badge of the Schedules tab shows its count and opens the alerts. */
    @Test
    fun schedulesAlertBadge() {
        // The badge is checked while signed in, so sign-in and location access are set up before
        // HomeActivity is built.
        Backend.signIn(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // GPS must be on and both permissions granted, or the simulated fix below is never
        // delivered to the screen.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
                .apply { latitude = 32.7321; longitude = -117.1762; accuracy = 5f; time = System.currentTimeMillis() })
        // home.alerts becomes non-null once the alerts for this fix have loaded; the badge is read
        // only after that.
        Backend.idleUntil { home.alerts != null }
        home.findViewById<View>(R.id.navigation_schedules).performClick()
        idle()
        // The Schedules tab's fragment sits in R.id.container, and its binding holds the badge
        // views.
        val s = DataBindingUtil.findBinding<FavoritesBinding>(home.supportFragmentManager.findFragmentById(R.id.container)!!.view!!)!!
        assertTrue(s.frameLayout.seen() && s.subtitleText.seen())
        assertEquals("1", s.subtitleText.text.toString())
        // The count must be a direct child of the frame that takes the click, so it sits on the
        // badge and not elsewhere.
        assertTrue(s.subtitleText.parent === s.frameLayout)
        s.frameLayout.performClick()
        // The alerts screen is told by the launch_type extra that it was opened from the critical
        // badge.
        assertEquals("critical_alert", shadowOf(home).nextStartedActivity.getStringExtra("launch_type"))
    }

    /** T6 + T7: a trip result row rebound to a route without alerts (a refresh) no longer shows the earlier route's alert. */
    @Test
    fun tripRowDropsStaleAlert() {
        // Search extras under the keys the trip results screen reads from search_bundle; both
        // place names and their coordinates are set.
        val search = Bundle().apply {
            putString("source", "Santa Fe Depot"); putString("destination", "City College")
            putParcelable("source_latlng", LatLng(32.7163, -117.1697)); putParcelable("destination_latlng", LatLng(32.7168, -117.154))
            putBoolean("is_depart", true); putLong("timestamp", 0)
            putSerializable("travel_mode", TravelModeData.ALL); putSerializable("travel_preference", TravelPrefData.BEST_ROUTE)
        }
        val trips = Robolectric.buildActivity(TripResultsActivity::class.java, Intent(app, TripResultsActivity::class.java).putExtra("search_bundle", search)).setup().get()
        val list = trips.binding<BaseDetailsBinding>().primaryList
        // Waits for more than two laid-out rows, so that a row with an alert and one without can
        // be picked from them.
        Backend.idleUntil { list.childCount > 2 }
        // Keeps only view holders whose row has an llAlerts view; rows of other kinds lack it and
        // would make findViewById return null below.
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filter { it.itemView.findViewById<View>(R.id.llAlerts) != null }
        val withAlert = rows.first { it.itemView.findViewById<View>(R.id.llAlerts).seen() }
        // single() requires exactly one visible text in the alert area, the alert to look for
        // after the rebind.
        val alert = withAlert.itemView.findViewById<View>(R.id.llAlerts).texts().single()
        // Uses isShown rather than seen, so a row whose alert area is hidden or gone qualifies.
        val without = rows.first { !it.itemView.findViewById<View>(R.id.llAlerts).isShown }
        (list.adapter as TripResultsAdapter).bindViewHolder(withAlert, without.adapterPosition)
        // withAlert's holder has been rebound with the data at without's position, as a refresh
        // would do; texts() skips views that are not VISIBLE, so hiding the alert area is enough
        // to pass.
        assertFalse(withAlert.itemView.texts().contains(alert))
    }
}
