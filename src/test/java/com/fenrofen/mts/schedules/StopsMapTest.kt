/*
 * Robolectric tests of the Schedules tab on Home: its map of nearby stops, its search bar and its
 * favourites bar. Each is checked by the activity it starts and the extras it passes. setUp clears
 * the shared favourites and grants both location permissions, so every test starts with no saved
 * places and with location allowed. The map is read through the fragment's child fragment manager,
 * where its SupportMapFragment lives.
 */
package com.fenrofen.mts.schedules

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.binding.*
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.data.network.model.*
import com.fenrofen.mts.ui.schedules.activity.*
import com.fenrofen.mts.ui.tripplanner.activity.SearchActivity
import com.fenrofen.mts.util.PreferenceHelper
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StopsMapTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The address expected on the picked search row and, afterwards, on the Schedules tab.
     */
    private val PETCO = "100 Park Blvd, San Diego, CA 92101"

    @Before
    fun setUp() {
        Backend.start()
        // Favourites persist in the database from one test to the next, so they are removed before
        // each one.
        clearFavorites()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** S1: my location → stops around it on the map → a stop marker opens its real-time arrivals. */
    @Test
    fun nearbyStopsOnMapOpenRealTime() {
        val (home, fragment) = openSchedulesTab()
        val map = mapOf(fragment.childFragmentManager)
        // An accurate GPS fix near the stop, time-stamped now.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.7157; longitude = -117.1611; accuracy = 5f; time = System.currentTimeMillis() }
        shadowOf(home.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix) // the activity's own LocationManager
        // More than three markers means the stops around the fix have been drawn.
        Backend.idleUntil { map.markers.size > 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // marker clicks are handled 200 ms after the map opens
        // Finds the marker within 1e-6 degrees of 32.7154, -117.1601, the same position stopIntent
        // gives stop 75102.
        val stop = map.markers.first { Math.abs(it.position.latitude - 32.7154) < 1e-6 && Math.abs(it.position.longitude + 117.1601) < 1e-6 }
        map.clickMarker(stop)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(RealTimeActivity::class.java.name, next.component!!.className)
        val model = next.getParcelableExtra<SearchModel>("search_model")!!
        assertEquals("MTS_75102", model.placeid)
        assertEquals("Broadway & 5th Ave #75102", model.address)
    }

    /** S2: the search bar opens the search screen (route and stop rows named as elsewhere); a place picked there is marked on the Schedules map. */
    @Test
    fun searchedPlaceIsMarkedOnMap() {
        val (home, fragment) = openSchedulesTab()
        val map = mapOf(fragment.childFragmentManager)
        fragment.view!!.findViewById<View>(R.id.search_bar).performClick()
        // The search screen is started for a result, so it is polled with peek and then taken.
        Backend.idleUntil { shadowOf(home).peekNextStartedActivityForResult() != null }
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, request.intent.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, request.intent).setup().get()
        val binding = bindingOf<SearchBinding>(search)
        val list = binding.recyclerView
        // Collects the texts of the rows laid out at the moment; it is evaluated again on each
        // call.
        val shown = { (0 until list.childCount).flatMap { texts(list.getChildAt(it)) } }
        binding.searchInput.setText("North Park") // a route reads as Bus Routes builds it, a stop as the map does
        Backend.idleUntil { shown().contains("Route 2 | North Park - Downtown") }
        binding.searchInput.setText("75102")
        Backend.idleUntil { shown().contains("Broadway & 5th Ave #75102") }
        binding.searchInput.setText("Petco")
        // The first row must show the expected address before it is picked.
        Backend.idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it).contains(PETCO) } == true }
        (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0).performClick()
        // Picking a row finishes the search screen; its result is then handed to Home through
        // receiveResult.
        Backend.idleUntil { search.isFinishing }
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        // Runs the work the result queues on the main looper before the tab is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(fragment.view!!).contains(PETCO))
        // Zoom 17 and a marker within 1e-4 degrees of 32.7073, -117.1566 show that the map moved
        // to the picked place.
        assertEquals(17f, map.cameraPosition.zoom)
        assertTrue(map.markers.any { Math.abs(it.position.latitude - 32.7073) < 1e-4 && Math.abs(it.position.longitude + 117.1566) < 1e-4 })
    }

    /** S3: server favourites (pulled into Room when Home opens) fill the bar; a stop opens real time, a route its stops. */
    @Test
    fun favouritesBarOpensStopAndRoute() {
        // Favourites are posted to the server with the signed-in user's token; Home is expected to
        // pull them into the database when it opens.
        Backend.signIn(app)
        val token = PreferenceHelper.get("user_token", "", app)
        // Type 3 marks a stop and 2 a route, the same values stopIntent and routeIntent pass in
        // SearchModel.
        Backend.call("POST", "favorite", mapOf("placeId" to "MTS_75102", "type" to 3, "alias" to "Work stop", "placeName" to "Broadway & 5th Ave"), token)
        Backend.call("POST", "favorite", mapOf("placeId" to "MTS_2", "type" to 2, "alias" to "Route 2", "placeName" to "Route 2"), token)
        val (home, fragment) = openSchedulesTab()
        val bar = fragment.view!!.findViewById<RecyclerView>(R.id.rvFavorites)
        // Waits for two rows, with the second one laid out, before both are read.
        Backend.idleUntil { bar.adapter!!.itemCount == 2 && bar.findViewHolderForAdapterPosition(1) != null }
        val rows = (0..1).map { bar.findViewHolderForAdapterPosition(it)!!.itemView }
        // Rows are chosen by their text, not their position, so the bar's order does not matter.
        rows.first { texts(it).contains("Work stop") }.performClick()
        val stop = shadowOf(home).nextStartedActivity
        assertEquals(RealTimeActivity::class.java.name, stop.component!!.className)
        assertEquals("Broadway & 5th Ave #75102", stop.getParcelableExtra<SearchModel>("search_model")!!.address)
        rows.first { texts(it).contains("Route 2") }.performClick()
        val route = shadowOf(home).nextStartedActivity
        assertEquals(RouteAllStopsActivity::class.java.name, route.component!!.className)
        assertEquals("MTS_2", route.getParcelableExtra<SearchModel>("search_model")!!.placeid)
    }
}
