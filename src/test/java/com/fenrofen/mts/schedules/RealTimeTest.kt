/*
 * Robolectric tests for the stop arrival screens. Each test builds an activity from a prepared
 * intent and lets the main looper run until Backend.idleUntil sees the awaited state. It then
 * reads the data-bound views and the intent the activity started. The arrivals test walks the tab
 * pager of RealTimeActivity and the rows of its RealTimeFragment pages. The offline test removes
 * connectivity before the first load and restores it before the retry click. The tracking test
 * first asks the backend for a real route 2 trip, so the intent it builds names a trip that
 * exists.
 */
package com.fenrofen.mts.schedules

import android.content.Intent
import android.databinding.DataBindingUtil
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.*
import com.fenrofen.mts.ui.schedules.calendar.RealTimeFragment
import com.fenrofen.mts.data.network.model.*
import com.fenrofen.mts.ui.schedules.activity.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealTimeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.start()
    }

    /** S4: one tab per route serving the stop, each listing its arrivals; the route's last row opens its timetable here (S7), All Routes' loads more. */
    @Test
    fun arrivalsPerRouteAndFullSchedule() {
        val activity = Robolectric.buildActivity(RealTimeActivity::class.java, stopIntent(app)).setup().get()
        val binding = bindingOf<HomeBaseBinding>(activity)
        // The pager adapter may still be null, or hold no pages, until the arrivals answer
        // arrives; the elvis turns both cases into a count of zero.
        Backend.idleUntil { (binding.viewPager.adapter?.count ?: 0) > 0 }
        assertEquals("Broadway & 5th Ave #75102", binding.tvTitle.text.toString())
        val pager = binding.viewPager.adapter!!
        // Titles are sorted before the comparison, so the assertion does not depend on the order
        // in which route tabs are added.
        assertEquals(listOf("All Routes", "Route 11", "Route 2"), (0 until pager.count).map { pager.getPageTitle(it).toString() }.sorted())
        // Waits for more than one RealTimeFragment so that index 1 exists for the next line.
        Backend.idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<RealTimeFragment>().size > 1 }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<RealTimeFragment>()[1] // the first route's tab
        val list = DataBindingUtil.getBinding<RecyclerViewBinding>(page.view!!)!!.recyclerView
        binding.viewPager.currentItem = 1
        // The scroll is needed first because findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Backend.idleUntil { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }
        val last = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        assertTrue(texts(last).contains("Show More"))
        last.performClick()
        // nextStartedActivity removes the recorded intent as it reads it, so a later call would
        // see only a newer start.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SchedulesForStopActivity::class.java.name, next.component!!.className)
        // Either route may sit in tab 1, since the titles were compared only after sorting; hence
        // the check against both ids.
        assertTrue((next.getSerializableExtra("route_data") as RouteForStop).obaId in listOf("MTS_2", "MTS_11"))
        assertEquals("MTS_75102", next.getParcelableExtra<SearchModel>("stop_data")!!.placeid)

        binding.viewPager.currentItem = 0 // "All Routes": its last row loads an hour more of the stop's arrivals
        // A lambda that looks up the page at position 0 again on every call, instead of holding
        // one RecyclerView across the steps.
        val allRoutes = { DataBindingUtil.getBinding<RecyclerViewBinding>((pager.instantiateItem(binding.viewPager, 0) as RealTimeFragment).view!!)!!.recyclerView }
        // Count taken before the click; the wait below passes only once the click has added rows
        // beyond it.
        val shown = allRoutes().adapter!!.itemCount
        allRoutes().scrollToPosition(shown - 1)
        Backend.idleUntil { allRoutes().findViewHolderForAdapterPosition(shown - 1) != null }
        allRoutes().findViewHolderForAdapterPosition(shown - 1)!!.itemView.performClick()
        Backend.idleUntil { allRoutes().adapter!!.itemCount > shown }
    }

    /** S4 offline: the network dialog, whose retry loads the arrivals once the connection is back. */
    @Test
    fun offlineShowsRetryDialog() {
        // Connectivity is removed before the activity is built, so its very first load meets no
        // network.
        val backOnline = goOffline()
        val activity = Robolectric.buildActivity(RealTimeActivity::class.java, stopIntent(app)).setup().get()
        val dialog = dialogIn(activity)
        assertTrue(texts(dialog.view!!).contains("Please check your network connection and try again."))
        // Restored before the retry click, so the reload that the click starts can succeed.
        backOnline()
        dialog.view!!.findViewById<android.view.View>(R.id.retry_btn).performClick()
        val binding = bindingOf<HomeBaseBinding>(activity)
        // The pager gaining pages is the evidence that the retry loaded the arrivals.
        Backend.idleUntil { (binding.viewPager.adapter?.count ?: 0) > 0 }
    }

    /** S5: a predicted arrival's vehicle on the map of its route, with its arrival status. */
    @Test
    fun liveTrackingShowsVehicle() {
        // Reads the first scheduled trip of route 2 at stop 75102 for Backend.NOW straight from
        // the backend, so the trip_id extra names a trip the tracking screen can find.
        val schedule = Backend.call("GET", "schedule/scheduleforstop?stopId=MTS_75102&routeId=MTS_2&date=" + Backend.NOW)
            .getAsJsonObject("data").getAsJsonObject("scheduleData").getAsJsonArray("schedule")[0].asJsonObject
        val intent = Intent(app, LiveTrackingActivity::class.java).putExtra("route_id", "MTS_2").putExtra("route_number", "2")
            .putExtra("service_date", Backend.NOW).putExtra("trip_id", schedule.get("tripId").asString)
            .putExtra("stop_name", "Broadway & 5th Ave #75102").putExtra("stop_id", "MTS_75102")
        val activity = Robolectric.buildActivity(LiveTrackingActivity::class.java, intent).setup().get()
        val map = mapOf(activity.supportFragmentManager)
        // Both the vehicle marker and the route line must be drawn before anything is asserted.
        Backend.idleUntil { map.markers.isNotEmpty() && map.polylines.isNotEmpty() }
        // Seven circles, the same count the route screen test expects for route 2.
        assertEquals(7, map.circles.size)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Route 2", "Broadway & 5th Ave #75102")))
        assertTrue(texts(activity.window.decorView).any { it.startsWith("Updated ") })
        // single() also fails unless there is exactly one marker.
        assertTrue(map.markers.single().isInfoWindowShown)
        val window = texts(map.markers.single().infoWindowView)
        // The info window must show a clock time such as 7:05 PM and no run of six or more digits,
        // which would be a raw timestamp printed as is.
        assertTrue(window.any { it.matches(Regex("\\d{1,2}:\\d\\d [AP]M")) } && window.none { it.matches(Regex("\\d{6,}")) }) // times, no epoch
    }
}
