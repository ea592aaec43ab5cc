/*
 * Robolectric tests for the trip planner on Home: filling From and To from the device location,
 * map dragging, search, speech and favourites, then the results intent and the input checks. Geo
 * replaces Geocoder's reverse lookup with an address built from its two companion fields, which
 * setUp resets and tests change before moving the map. Planner wraps one HomeActivity with its
 * TripPlannerFragment, its binding and a lazily fetched map. search runs a SearchActivity on a
 * captured request and returns its result intent, which the test passes back to Home with
 * receiveResult.
 */
package com.fenrofen.mts.tripplanner

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.speech.RecognizerIntent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RideBookingBinding
import com.fenrofen.mts.binding.SearchBinding
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.TravelPrefData
import com.fenrofen.mts.ui.tripplanner.activity.SearchActivity
import com.fenrofen.mts.ui.tripplanner.activity.TripResultsActivity
import com.fenrofen.mts.ui.tripplanner.dialogs.TripPlannerFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Row [i] of a list once it is laid out. */
fun row(list: RecyclerView, i: Int): View {
    // findViewByPosition returns null until the position is laid out, so it is polled first.
    Backend.idleUntil { list.layoutManager!!.findViewByPosition(i) != null }
    return list.layoutManager!!.findViewByPosition(i)!!
}

/** Clicks the first view of [v] (itself or within) that listens for clicks, as a finger on the row would. */
fun tap(v: View): Boolean = if (v.hasOnClickListeners()) v.performClick()
    else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { tap(g.getChildAt(it)) } } ?: false

/** The device's geocoder (a platform service with no backend here) answers with the address the test sets. */
@Implements(Geocoder::class)
class Geo {
    /**
     * Companion fields shared by every Geo instance and by every test, which is why setUp resets
     * them.
     */
    companion object { var line = ""; var city = "San Diego" }
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        listOf(Address(Locale.US).apply { setAddressLine(0, line); locality = city; latitude = lat; longitude = lng })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Geo::class])
class TripPlannerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.start()
        Geo.line = "225 Broadway, San Diego, CA 92101"; Geo.city = "San Diego"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Turns the GPS provider on in the application's LocationManager.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Wraps an already built Home; single() requires exactly one trip planner fragment.
     */
    private class Planner(val home: HomeActivity) {
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<TripPlannerFragment>().single()
        val b: RideBookingBinding = DataBindingUtil.getBinding(fragment.view!!)!!
        /**
         * Lazy, so the wait for getMapAsync runs on first use and later reads return the same map.
         */
        val map: GoogleMap by lazy {
            var m: GoogleMap? = null
            (fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { m = it }
            Backend.idleUntil { m != null }
            m!!
        }
        /** A fix from the device (the activity's LocationManager, which the fused stand-in listens to). */
        fun at(lat: Double, lng: Double) = shadowOf(home.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis() })
        /**
         * Clicks a view inside the planner fragment, found by id.
         */
        fun click(id: Int) = fragment.view!!.findViewById<View>(id).performClick()
        fun from() = b.fromText.text.toString()
        fun to() = b.addressText.text.toString()
    }

    /**
     * Reading map forces the lazy wait, so every test starts with the map ready.
     */
    private fun openPlanner() = Planner(Robolectric.buildActivity(HomeActivity::class.java).setup().get()).also { it.map }

    /** Runs the search screen the planner started, types [query], picks the first result; returns its answer. */
    private fun search(request: Intent, query: String? = null): Intent {
        val search = Robolectric.buildActivity(SearchActivity::class.java, request).setup().get()
        val sb: SearchBinding = DataBindingUtil.getBinding(search.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        query?.let { sb.searchInput.setText(it) }
        // Waits for rows and for a progress bar that is not visible, so the rows belong to a
        // finished search.
        Backend.idleUntil { sb.recyclerView.adapter!!.itemCount > 0 && sb.progressBar.visibility != View.VISIBLE }
        tap(row(sb.recyclerView, 0))
        // The pick must set RESULT_OK before the result intent is returned.
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        return shadowOf(search).resultIntent
    }

    /** T1: my location fills From ("Current location"), focus moves to To, dragging the map fills To. */
    @Test
    fun fromMyLocationAndToByDraggingTheMap() {
        val p = openPlanner()
        p.at(32.7157, -117.1611)
        // From shows the current_location string once the fix arrives; one marker is then expected
        // on the map.
        Backend.idleUntil { p.from() == app.getString(R.string.current_location) }
        assertEquals(1, p.map.markers.size)
        // Set before the camera moves, so the reverse lookup for the new centre returns this line.
        Geo.line = "100 Park Blvd, San Diego, CA 92101"
        p.map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(32.7073, -117.1566)))
        Backend.idleUntil { p.to().isNotEmpty() }
        assertEquals("100 Park Blvd, San Diego, CA 92101", p.to())
        // Dragging fills To while From keeps the current location, since focus moved to To.
        assertEquals(app.getString(R.string.current_location), p.from())
    }

    /** Service area: a point outside the served cities asks first; "stay where I am" keeps it. */
    @Test
    fun pointOutsideServiceAreaAsksFirst() {
        val p = openPlanner()
        // Both fields are changed before the camera moves, so the lookup reports a locality
        // outside the served cities.
        Geo.line = "1 Ocean Ave, Santa Monica, CA"; Geo.city = "Santa Monica"
        p.map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(34.01, -118.49)))
        Backend.idleUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        // From stays empty while the dialog is waiting for an answer.
        assertEquals("", p.from())
        // The negative button is the stay-where-I-am choice; idling then applies it.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("1 Ocean Ave, Santa Monica, CA", p.from())
    }

    /** T2: tapping the selected From opens the search; the picked place fills From. */
    @Test
    fun searchPlaceForFrom() {
        val p = openPlanner()
        p.click(R.id.rlFrom)
        val request = shadowOf(p.home).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, request.intent.component!!.className)
        // The search is typed with a query and picks its first result; that result is returned to
        // Home as the answer to the captured request.
        shadowOf(p.home).receiveResult(request.intent, Activity.RESULT_OK, search(request.intent, "petco"))
        assertEquals("100 Park Blvd, San Diego, CA 92101", p.from())
    }

    /** T3: the To microphone starts speech input; the words go to To and on to the search, whose pick fills To. */
    @Test
    fun dictateTo() {
        val p = openPlanner()
        // peek leaves any intent in place, so this only checks that none was started.
        assertNull("opening the tab starts no speech input", shadowOf(p.home).peekNextStartedActivity())
        p.click(R.id.voiceTo)
        val speech = shadowOf(p.home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        shadowOf(p.home).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("petco park")))
        // To is filled from the first recognised phrase, and a search request carrying the same
        // words is started.
        assertEquals("petco park", p.to())
        val request = shadowOf(p.home).nextStartedActivityForResult
        assertEquals("petco park", request.intent.getBundleExtra("search_bundle")!!.getString("search_voice_query"))
        // From is saved to show that dictation into To leaves it unchanged.
        val from = p.from()
        // search runs with no query, so the voice words in the request are what fill the search.
        shadowOf(p.home).receiveResult(request.intent, Activity.RESULT_OK, search(request.intent))
        assertEquals("100 Park Blvd, San Diego, CA 92101", p.to())
        assertEquals(from, p.from())
    }

    /** T5: favourites fill the selected field and, with both filled, open the results; T4: the swap icon exchanges From and To. */
    @Test
    fun favouritesFillFromAndToThenSwap() {
        // Two favourites of type 1 with known coordinates, later compared with the LatLng extras.
        val favs = listOf(Triple("Santa Fe Depot", 32.7163, -117.1697), Triple("Petco Park", 32.7073, -117.1566)).map { (d, la, lo) ->
            Favorite().apply { description = d; placeId = d; type = 1; lat = la; lng = lo; status = 0 }
        }
        // Inserted on a separate thread that is joined, so both rows exist before Home opens.
        Thread { favs.forEach { MtsDatabase.getDatabase(app).cacheDao.insertFavorite(it) } }.apply { start(); join() }
        val p = openPlanner()
        Backend.idleUntil { p.b.favoritesList.adapter!!.itemCount == 2 }
        // From is the selected field at first, so the first favourite fills From.
        row(p.b.favoritesList, 0).performClick()
        assertEquals("Santa Fe Depot", p.from())
        // With To selected, the next favourite goes to To; with both fields filled, the results
        // screen opens at once.
        p.click(R.id.rlTo)
        row(p.b.favoritesList, 1).performClick()
        val next = shadowOf(p.home).nextStartedActivity
        assertEquals(TripResultsActivity::class.java.name, next.component!!.className)
        val bundle = next.getBundleExtra("search_bundle")!!
        assertEquals(listOf("Santa Fe Depot", "Petco Park"), listOf(bundle.getString("source"), bundle.getString("destination")))
        assertEquals(LatLng(32.7163, -117.1697), bundle.getParcelable<LatLng>("source_latlng"))
        assertEquals(LatLng(32.7073, -117.1566), bundle.getParcelable<LatLng>("destination_latlng"))
        // Default options expected in the bundle: depart true, timestamp 0, TravelModeData.ALL and
        // TravelPrefData.BEST_ROUTE.
        assertEquals(listOf(true, 0L, TravelModeData.ALL, TravelPrefData.BEST_ROUTE), listOf(bundle.getBoolean("is_depart"),
            bundle.getLong("timestamp"), bundle.getSerializable("travel_mode"), bundle.getSerializable("travel_preference")))
        p.click(R.id.rlFrom)
        // reverse exchanges the texts of From and To.
        p.click(R.id.reverse)
        assertEquals(listOf("Petco Park", "Santa Fe Depot"), listOf(p.from(), p.to()))
    }

    /** T6 input checks: Done asks for From first, then for To, and opens nothing. */
    @Test
    fun doneNeedsFromAndTo() {
        val p = openPlanner()
        // Both fields are cleared directly, bypassing the planner's own filling.
        p.b.fromText.text = ""; p.b.addressText.text = ""
        p.click(R.id.btnDone)
        // With both fields empty, the check for From comes first.
        assertEquals("Please choose From", ShadowToast.getTextOfLatestToast())
        p.b.fromText.text = "Santa Fe Depot"
        p.click(R.id.btnDone)
        assertEquals("Please choose To", ShadowToast.getTextOfLatestToast())
        // Neither Done click started an activity.
        assertNull(shadowOf(p.home).peekNextStartedActivity())
    }
}
