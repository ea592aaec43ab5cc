/*
 * Robolectric tests for a route's stop list and for the timetable, trip detail and stop-routes
 * screens. setUp pins the default time zone to America/Los_Angeles, so shown times and times
 * computed with Calendar agree; tearDown restores the zone saved when the instance was built.
 * pickNoon sets the timetable's time dialog to 12:00 today and returns that same instant in
 * milliseconds, which timetableForTodayOpensTrip compares with the departure sent on. timetable
 * builds the SchedulesForStopActivity intent from a RouteForStop and the stop model of stopIntent.
 * tripStopListsItsRoutes chains timetable, trip and stop screens by feeding each captured intent
 * to the next activity.
 */
package com.fenrofen.mts.schedules

import android.content.Intent
import android.view.View
import android.widget.TimePicker
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.*
import com.fenrofen.mts.data.network.model.*
import com.fenrofen.mts.ui.schedules.activity.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RouteScheduleTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Saved at construction, before setUp changes it, so tearDown can put it back; otherwise the
     * zone would carry into later tests in the same process.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        Backend.start()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")) // the phone is in San Diego
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /** S6: the route's line and stops on the map and in the list; filter, other direction, a stop opens its timetable. */
    @Test
    fun routeStopsFilterDirectionAndOpenStop() {
        // The controller is kept so the activity can later be recreated, as on rotation.
        val controller = Robolectric.buildActivity(RouteAllStopsActivity::class.java, routeIntent()).setup()
        val activity = controller.get()
        val map = mapOf(activity.supportFragmentManager)
        val binding = bindingOf<SearchListBinding>(activity)
        // Seven circles signal that the stops are loaded; the polyline and the list are then
        // checked against that state.
        Backend.idleUntil { map.circles.size == 7 }
        assertEquals(1, map.polylines.size)
        assertEquals("To Downtown", binding.subtitleText.text.toString())
        assertEquals(7, binding.resultsList.adapter!!.itemCount)
        activity.findViewById<View>(R.id.rlDirection).performClick()
        val dialog = dialogIn(activity)
        // second_lyt picks the other direction; the subtitle changes while the circle count stays
        // at seven.
        dialog.view!!.findViewById<View>(R.id.second_lyt).performClick()
        assertEquals("To North Park", binding.subtitleText.text.toString())
        assertEquals(7, map.circles.size)
        // The count is asserted right after setText with no wait, so the filter must apply without
        // a looper step.
        binding.searchInput.setText("5th")
        assertEquals(1, binding.resultsList.adapter!!.itemCount)
        rows(binding.resultsList)[0].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SchedulesForStopActivity::class.java.name, next.component!!.className)
        // Here stop_data is a Serializable Stop and route_data a Parcelable SearchModel, the
        // reverse of the intent that timetable() builds.
        assertEquals("MTS_75102", (next.getSerializableExtra("stop_data") as Stop).obaId)
        assertEquals("MTS_2", next.getParcelableExtra<SearchModel>("route_data")!!.placeid)
        // circle_latlng carries the seven stop positions on to the timetable screen.
        assertEquals(7, next.getParcelableArrayListExtra<android.os.Parcelable>("circle_latlng")!!.size)
        activity.findViewById<View>(R.id.rlDirection).performClick()
        dialogIn(activity)
        val turned = controller.recreate().get() // the phone is turned with the picker open
        // The open picker must not survive the rebuild, and the stop list must reload before the
        // direction button is used again.
        Backend.idleUntil { turned.supportFragmentManager.fragments.none { it is android.support.v4.app.DialogFragment } }
        Backend.idleUntil { (bindingOf<SearchListBinding>(turned).resultsList.adapter?.itemCount ?: 0) > 0 }
        turned.findViewById<View>(R.id.rlDirection).performClick()
        // After the rebuild, both directions are still offered.
        assertTrue(texts(dialogIn(turned).view!!).containsAll(listOf("To Downtown", "To North Park")))
    }

    /** The rider picks today at noon in the timetable's calendar, whatever the hour of the run; returns that time. */
    private fun pickNoon(activity: SchedulesForStopActivity, binding: AbstractHomeBinding): Long {
        Backend.idleUntil { binding.progress.visibility == View.GONE } // the answer for the time of the run
        binding.llSecond.performClick()
        // Only hour and minute are changed on the picker before confirm, so the dialog's date is
        // left as it was.
        dialogIn(activity).view!!.apply { findViewById<TimePicker>(R.id.time_picker).apply { hour = 12; minute = 0 } }.findViewById<View>(R.id.confirm).performClick()
        // The hidden progress bar together with present rows marks the reload that follows
        // confirm.
        Backend.idleUntil { binding.progress.visibility == View.GONE && (binding.rvRoutes.adapter?.itemCount ?: 0) > 0 }
        // Computed in the zone set in setUp, so this is today's 12:00:00.000 Los Angeles time. A
        // run at 09:30 and a run at 18:00 both get today's noon, which in the second case is
        // earlier than now.
        return Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
    }

    /**
     * stop_data reuses the SearchModel from stopIntent, which is why the subtitle reads Broadway &
     * 5th Ave #75102.
     */
    private fun timetable(route: String): Intent = Intent(app, SchedulesForStopActivity::class.java).putExtra("screen_launch_from", 1)
        .putExtra("route_data", RouteForStop().apply { obaId = "MTS_$route"; id = route; name = "Route $route"; transitType = 3 })
        .putExtra("stop_data", stopIntent(app).getParcelableExtra<SearchModel>("search_model"))

    /** S7: today's departures of the route at the stop from now, ten then all; a departure opens its trip (S8). */
    @Test
    fun timetableForTodayOpensTrip() {
        val activity = Robolectric.buildActivity(SchedulesForStopActivity::class.java, timetable("2")).setup().get()
        val binding = bindingOf<AbstractHomeBinding>(activity)
        val noon = pickNoon(activity, binding)
        assertEquals("Route 2", binding.tvTitle.text.toString())
        assertEquals("Broadway & 5th Ave #75102", binding.tvSubtitle.text.toString())
        assertEquals("Today", binding.tvLabel.text.toString())
        // Eleven rows: ten departures plus a last row that loads the rest when clicked.
        assertEquals(11, binding.rvRoutes.adapter!!.itemCount)
        binding.rvRoutes.scrollToPosition(10)
        Backend.idleUntil { binding.rvRoutes.findViewHolderForAdapterPosition(10) != null }
        binding.rvRoutes.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        // No wait precedes this check, so the click must have filled the adapter at once.
        assertTrue(binding.rvRoutes.adapter!!.itemCount > 20)
        binding.rvRoutes.scrollToPosition(0)
        // rows() waits for children and for pending bindings after the scroll back to the top.
        val first = rows(binding.rvRoutes)[0]
        assertTrue(texts(first).any { it.matches(Regex("\\d{1,2}:\\d\\d [AP]M")) })
        first.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScheduleDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("MTS_75102", next.getStringExtra("stop_id"))
        assertTrue((next.getSerializableExtra("schedule") as Schedule).tripId!!.isNotEmpty())
        // A departure at or after the noon returned by pickNoon shows that the list starts at the
        // picked time and not at the time of the run.
        assertTrue("today starts at the time sent", (next.getSerializableExtra("schedule") as Schedule).departureTimeStamp!! >= noon)
    }

    /** S7: a date picked in the calendar reloads the timetable; a day without service says so. */
    @Test
    fun dayWithoutServiceShowsHint() {
        val activity = Robolectric.buildActivity(SchedulesForStopActivity::class.java, timetable("11")).setup().get()
        val binding = bindingOf<AbstractHomeBinding>(activity)
        binding.llSecond.performClick()
        val dialog = dialogIn(activity)
        // day mirrors the dialog's date, one day added per nextDate click. It stops at the first
        // Sunday after today: a Saturday run clicks once, and a Sunday run clicks seven times.
        val day = Calendar.getInstance()
        do {
            dialog.view!!.findViewById<View>(R.id.nextDate).performClick()
            day.add(Calendar.DAY_OF_MONTH, 1)
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
        dialog.view!!.findViewById<View>(R.id.confirm).performClick()
        // tvHint gaining text marks the reload for the picked date as done; route 11 is expected
        // to have no service that Sunday.
        Backend.idleUntil { binding.tvHint.text.isNotEmpty() }
        assertEquals("No upcoming schedules for route Route 11.", binding.tvHint.text.toString())
        // With no service, the date label is left empty.
        assertEquals("", binding.tvLabel.text.toString())
        assertEquals(0, binding.rvRoutes.adapter!!.itemCount)
    }

    /** S8: one trip's stops from the chosen stop to the end of the line, with its first and last times. */
    @Test
    fun tripDetailsListStops() {
        // Takes the first route 2 trip headed to Downtown from the backend's timetable at the stop
        // for Backend.NOW.
        val trip = Backend.call("GET", "schedule/scheduleforstop?stopId=MTS_75102&routeId=MTS_2&date=" + Backend.NOW)
            .getAsJsonObject("data").getAsJsonObject("scheduleData").getAsJsonArray("schedule")
            .map { it.asJsonObject }.first { it.get("tripHeadsign").asString == "Downtown" }
        val intent = Intent(app, ScheduleDetailsActivity::class.java)
            .putExtra("route_data", routeIntent().getParcelableExtra<SearchModel>("search_model"))
            .putExtra("schedule", Schedule().apply { tripId = trip.get("tripId").asString; tripHeadsign = "Downtown" })
            .putExtra("route_details", "Route 2 - Downtown").putExtra("stop_id", "MTS_75102")
        val activity = Robolectric.buildActivity(ScheduleDetailsActivity::class.java, intent).setup().get()
        val list = bindingOf<AbstractStopDetailsBinding>(activity).rvStopDetails
        Backend.idleUntil { list.adapter!!.itemCount == 3 } // 75102, 75101, 75106: the end of the line
        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Route 2", "Route 2 - Downtown", "Broadway & 5th Ave", trip.get("departureTime").asString)))
        assertTrue("stops before the chosen one are left out", !shown.contains("Broadway & 10th Ave"))
        // The dotsTop of the first row and the dotsBottom of the last row are the connector pieces
        // checked.
        val ends = rows(list).let { listOf(it.first().findViewById<View>(R.id.dotsTop), it.last().findViewById<View>(R.id.dotsBottom)) }
        assertEquals("no connector above the first stop or below the last", listOf(View.INVISIBLE, View.INVISIBLE), ends.map { it.visibility })
    }

    /** S9: a stop of a trip lists the routes that serve it (from the backend); one opens its timetable at that stop. */
    @Test
    fun tripStopListsItsRoutes() {
        val timetable = Robolectric.buildActivity(SchedulesForStopActivity::class.java, timetable("2")).setup().get()
        // Loads today's departures from noon before the first row is clicked.
        pickNoon(timetable, bindingOf(timetable))
        rows(bindingOf<AbstractHomeBinding>(timetable).rvRoutes)[0].performClick()
        // Each screen is built from the intent the previous one recorded, so extras pass exactly
        // as the app sends them.
        val trip = Robolectric.buildActivity(ScheduleDetailsActivity::class.java, shadowOf(timetable).nextStartedActivity).setup().get()
        rows(bindingOf<AbstractStopDetailsBinding>(trip).rvStopDetails)[0].performClick() // Broadway & 5th Ave
        val stop = Robolectric.buildActivity(RoutesOfTheStopActivity::class.java, shadowOf(trip).nextStartedActivity).setup().get()
        val routes = rows(bindingOf<RouteDetailsBinding>(stop).rvRoute)
        // Row texts in list order: route 2 first, then route 11, each as number and name.
        assertEquals(listOf(listOf("2", "North Park - Downtown"), listOf("11", "Harbor Dr - City College")), routes.map { texts(it) })
        assertTrue(texts(stop.window.decorView).containsAll(listOf("Broadway & 5th Ave", "#75102")))
        routes[1].performClick()
        // The start comes only after a wait, so it is polled with peek, which leaves the intent
        // for the next line to take.
        Backend.idleUntil { shadowOf(stop).peekNextStartedActivity() != null }
        val next = Robolectric.buildActivity(SchedulesForStopActivity::class.java, shadowOf(stop).nextStartedActivity).setup().get()
        // The new timetable shows route 11 at the same stop.
        assertEquals(listOf("Route 11", "Broadway & 5th Ave #75102"), bindingOf<AbstractHomeBinding>(next).let { listOf(it.tvTitle.text.toString(), it.tvSubtitle.text.toString()) })
    }
}
