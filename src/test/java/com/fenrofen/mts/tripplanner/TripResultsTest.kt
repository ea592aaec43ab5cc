/*
 * Robolectric tests of the trip results screen. Each test builds TripResultsActivity from a search
 * bundle, reads the screen through its data binding, and checks one of these: the routes, the mode
 * and preference filters, the swap, an arrive-by time, a route's details, the error label or the
 * offline retry. open() builds the activity and, unless told not to, calls loaded(), which waits
 * until no loading dialog shows and then runs the main looper 100 ms more; click() pairs a tap
 * with that same wait. texts() flattens the visible text of a view tree, rows() applies it to each
 * list child, and froms() keeps each row's first "From " text, which most assertions compare.
 * Backend.start() runs before every test, and arriveByTomorrowMorning changes the default time
 * zone only while it runs.
 */
package com.fenrofen.mts.tripplanner

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseDetailsBinding
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.TravelPrefData
import com.fenrofen.mts.ui.tripplanner.activity.TripDetailsActivity
import com.fenrofen.mts.ui.tripplanner.activity.TripResultsActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.widget.TimePicker
import com.fenrofen.mts.ui.tripplanner.dialogs.CalendarDialogFragment
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.time.Duration
import java.util.TimeZone

/**
 * Walks the tree depth first in child order and collects the text of each visible TextView. A view
 * that is INVISIBLE or GONE drops itself and its whole subtree, so a row holding a shown TextView
 * "A" and a GONE TextView "B" gives ["A"]. Views that are neither a TextView nor a ViewGroup add
 * nothing.
 */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class TripResultsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val depot = LatLng(32.7163, -117.1697)
    private val college = LatLng(32.7168, -117.154)

    @Before
    fun setUp() { Backend.start() }

    /**
     * The results screen as the planner's Done opens it (TripPlannerFragment.showLocationPair, checked in TripPlannerTest), with the
     * time the rider chose (the backend's time, inside service hours) rather than the hour of the run.
     */
    private fun open(from: LatLng? = depot, to: LatLng? = college, wait: Boolean = true): Pair<TripResultsActivity, BaseDetailsBinding> {
        // putParcelable with a null point still stores the key, so the screen gets a field with a
        // name but no point, which pointlessFieldShowsErrorThatRetries relies on.
        val bundle = Bundle().apply {
            putString("source", "Santa Fe Depot"); putString("destination", "City College")
            putParcelable("source_latlng", from); putParcelable("destination_latlng", to)
            putBoolean("is_depart", true); putLong("timestamp", Backend.NOW)
            putSerializable("travel_mode", TravelModeData.ALL); putSerializable("travel_preference", TravelPrefData.BEST_ROUTE)
        }
        val activity = Robolectric.buildActivity(TripResultsActivity::class.java,
            Intent(app, TripResultsActivity::class.java).putExtra("search_bundle", bundle)).setup().get()
        // The first child of the content frame is the root of the inflated layout, and getBinding
        // returns the binding attached to it. The !! fails the test at once if that layout was not
        // set through data binding.
        val b: BaseDetailsBinding = DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        if (wait) loaded()
        return activity to b
    }

    /** Waits for the answer: the screen's loading dialog closes. */
    private fun loaded() {
        // The condition is true when no dialog has been shown at all, and also when the latest
        // dialog has closed.
        Backend.idleUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the list's next layout pass
    }

    private fun rows(b: BaseDetailsBinding) = (0 until b.primaryList.childCount).map { texts(b.primaryList.getChildAt(it)) }

    private fun click(a: TripResultsActivity, id: Int) { a.findViewById<View>(id).performClick(); loaded() }

    /** T6: depart now from A to B: the recommended route, then more routes. */
    @Test
    fun planTripShowsRoutes() {
        val (_, b) = open()
        assertEquals(listOf("Santa Fe Depot", "City College"), listOf(b.hintText.text.toString(), b.valueText.text.toString()))
        val rows = rows(b)
        assertEquals(app.getString(R.string.recomended_route), rows[0].single())
        assertTrue(rows.any { it == listOf(app.getString(R.string.more_routes)) })
        assertEquals(app.getString(R.string.depart_at), b.titleText.text.toString())
    }

    /**
     * For rows [["X"], ["From A", "8:00 AM"], ["From B"]] this gives ["From A", "From B"]: rows
     * with no "From " text are dropped, and only the first such text in each row is kept.
     */
    private fun froms(b: BaseDetailsBinding) = rows(b).mapNotNull { r -> r.firstOrNull { it.startsWith("From ") } }

    /** T7: the mode tabs and the preference chips ask the planner again. */
    @Test
    fun filterByModeAndPreference() {
        val (a, b) = open()
        click(a, R.id.llBus)
        val busStops = setOf("Harbor Dr & Pacific Hwy", "Broadway & 1st Ave", "Broadway & 5th Ave", "Broadway & 10th Ave", "Market St & 1st Ave", "India St & Date St")
        // all() is true on an empty list, so without the isNotEmpty check an empty result would
        // pass.
        assertTrue(froms(b).isNotEmpty() && froms(b).all { it.removePrefix("From ") in busStops })
        click(a, R.id.llTrolley)
        val stations = setOf("Santa Fe Depot", "America Plaza", "Civic Center", "Seaport Village", "County Center/Little Italy")
        assertTrue(froms(b).toString(), froms(b).isNotEmpty() && froms(b).all { it.removePrefix("From ") in stations })
        click(a, R.id.llRail)
        assertEquals(app.getString(R.string.no_routes), b.valueLabel.text.toString())
        click(a, R.id.llAll)
        tap(row(b.secondaryList, 2)) // "Least number of transfers": the walk, with no ride, comes first
        loaded()
        // rows[0] is the recommended header, so this is the first route under it; the walk shows a
        // fare of $0.00.
        assertTrue(rows(b)[1].containsAll(listOf("From Walk", "\$0.00")))
    }

    /** T4: the swap icon asks for the trip back. */
    @Test
    fun swapAsksForTheTripBack() {
        val (a, b) = open()
        click(a, R.id.ivSwap)
        assertEquals(listOf("City College", "Santa Fe Depot"), listOf(b.hintText.text.toString(), b.valueText.text.toString()))
        assertTrue(froms(b).isNotEmpty() && "From Santa Fe Depot" !in froms(b))
    }

    /** T8: arrive by 9:00 tomorrow: the title says so and every ride leaves before then. */
    @Test
    fun arriveByTomorrowMorning() {
        // Pins the default zone so that the picker's 9:00 and the listed clock times are read in
        // one zone on any machine. The finally block restores the saved zone for the other tests.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            val (a, b) = open()
            a.findViewById<View>(R.id.calendar_lyt).performClick()
            // Runs the pending main-looper work, so the dialog fragment is added and has a view
            // before it is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = a.supportFragmentManager.fragments.filterIsInstance<CalendarDialogFragment>().single().view!!
            dialog.findViewById<View>(R.id.arrive_lyt).performClick()
            dialog.findViewById<View>(R.id.nextDate).performClick()
            dialog.findViewById<TimePicker>(R.id.time_picker).apply { hour = 9; minute = 0 }
            dialog.findViewById<View>(R.id.confirm).performClick()
            loaded()
            assertEquals(app.getString(R.string.arrive_by), b.titleText.text.toString())
            // Keeps the rows that have a "From " text and are not the walk, then parses each row's
            // second text with the US pattern, so "8:15 AM" becomes 08:15. A second text that is
            // not such a time makes parse throw.
            val times = rows(b).filter { it.any { t -> t.startsWith("From ") } && "From Walk" !in it }.map { LocalTime.parse(it[1], DateTimeFormatter.ofPattern("h:mm a", Locale.US)) }
            // LocalTime carries no date, so only clock times are compared. Each ride must fall
            // strictly between 6:00 and 9:00, and isNotEmpty keeps an empty list from passing.
            assertTrue(times.isNotEmpty() && times.all { it.isBefore(LocalTime.of(9, 0)) && it.isAfter(LocalTime.of(6, 0)) })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** T9: a route's steps and its map. */
    @Test
    fun routeDetailsShowStepsAndMap() {
        val (a, b) = open()
        b.primaryList.getChildAt(1).performClick()
        // Robolectric records the started intent without launching it, so the details activity is
        // then built from that intent by hand.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(TripDetailsActivity::class.java.name, next.component!!.className)
        val details = Robolectric.buildActivity(TripDetailsActivity::class.java, next).setup().get()
        var map: GoogleMap? = null
        (details.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        Backend.idleUntil { map?.polylines?.isNotEmpty() == true }
        val shown = texts(details.window.decorView)
        assertTrue(shown.toString(), shown.any { it.startsWith("Walk ") } && shown.any { "Santa Fe Depot" in it } && shown.any { it.startsWith("Scheduled times for ") })
        assertEquals(2, map!!.markers.size)
    }

    /** T6 errors: a field without a point is refused by the planner: the error label, whose tap asks again. */
    @Test
    fun pointlessFieldShowsErrorThatRetries() {
        val (a, b) = open(from = null)
        assertEquals(app.getString(R.string.unexpected_error), b.valueLabel.text.toString())
        // The list is GONE, so texts() and rows() would find nothing in it.
        assertEquals(View.GONE, b.primaryList.visibility)
        b.valueLabel.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        loaded()
        // The source point is still null, so the retry ends in the same error.
        assertEquals(app.getString(R.string.unexpected_error), b.valueLabel.text.toString())
    }

    /** T6 offline: the network dialog; its retry loads the routes once the connection is back. */
    @Test
    fun offlineShowsRetryDialog() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        // Nothing waits for a loading dialog here; the next line waits for a DialogFragment
        // instead.
        val (a, b) = open(wait = false)
        Backend.idleUntil { a.supportFragmentManager.fragments.any { it is DialogFragment } }
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(texts(dialog.view!!).contains(app.getString(R.string.network_error_msg)))
        // The connection is restored before the retry, so the retry's search runs with a network.
        shadowOf(cm).setActiveNetworkInfo(online)
        dialog.view!!.findViewById<View>(R.id.retry_btn).performClick()
        loaded()
        assertTrue(froms(b).isNotEmpty())
    }
}
