/*
 * Checks saving and removing favourites for routes and stops. Signed-in users keep them both
 * locally and on the server; guests keep them only locally, capped at twenty. Also covers the
 * route screen's error box, opening favourites written at schema version 5, and a removal retried
 * after being offline. Each test first clears the shared database, then compares local rows from
 * dao with the server's list fetched with PreferenceHelper's token. Dialogs go through confirmIn:
 * it finds the activity's dialog, optionally types an alias into its first EditText and presses
 * confirm.
 */
package com.fenrofen.mts.schedules

import android.view.View
import android.widget.EditText
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.*
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.ui.schedules.activity.*
import com.fenrofen.mts.util.PreferenceHelper
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks MtsDatabase for the database again rather than holding a
     * reference.
     */
    private val dao get() = MtsDatabase.getDatabase(app).cacheDao

    @Before
    fun setUp() {
        Backend.start()
        clearFavorites() // the app's database is a process-wide singleton
    }

    private fun stored(): List<Favorite> = db { dao.allFavorites }
    /**
     * The token is read at call time, so it belongs to whoever signed in last.
     */
    private fun onServer(): List<JsonObject> = Backend.call("GET", "favorite", token = PreferenceHelper.get("user_token", "", app))
        .getAsJsonObject("data").getAsJsonArray("favorites").map { it.asJsonObject }

    /**
     * A null alias leaves the dialog's text as it is, which is how removals are confirmed.
     */
    private fun confirmIn(activity: android.support.v4.app.FragmentActivity, alias: String? = null) {
        val dialog = dialogIn(activity)
        alias?.let { firstEditText(dialog.view!!)!!.setText(it) }
        dialog.view!!.findViewById<View>(R.id.confirm).performClick()
    }

    /**
     * Depth-first search in child order; returns null when the tree has no EditText.
     */
    private fun firstEditText(v: View): EditText? = v as? EditText
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { firstEditText(g.getChildAt(it)) }.firstOrNull() }

    /** The route's stops screen once loaded: its heart filled or an outline, the search bar and stop list shown, the error box hidden. */
    private fun assertStopsShown(activity: RouteAllStopsActivity, favourite: Boolean) {
        val b = bindingOf<SearchListBinding>(activity)
        val heart = if (favourite) R.drawable.ic_favorite else R.drawable.ic_favorite_outline
        // The heart's state is told apart by the drawable resource it was created from, and the
        // wait also needs a non-empty stop list.
        Backend.idleUntil { (b.resultsList.adapter?.itemCount ?: 0) > 0 && shadowOf(b.searchIcon.drawable).createdFromResId == heart }
        assertEquals(listOf(true, true, false), listOf(b.toolbarContainer.isShown, b.resultsList.isShown, b.detailsContainer.isShown))
    }

    /** S10 + S11 on a route: the heart asks for an alias and saves it locally and on the server (then in the Schedules bar, S3); again, it removes it from both. */
    @Test
    fun routeFavouriteSavedWithAliasThenRemoved() {
        Backend.signIn(app)
        val (home, tab) = openSchedulesTab()
        val bar = tab.view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.rvFavorites)
        val activity = Robolectric.buildActivity(RouteAllStopsActivity::class.java, routeIntent()).setup().get()
        val map = mapOf(activity.supportFragmentManager)
        Backend.idleUntil { map.circles.isNotEmpty() }
        activity.findViewById<View>(R.id.routeFav).performClick()
        val dialog = dialogIn(activity)
        assertEquals("Route 2 | North Park - Downtow", firstEditText(dialog.view!!)!!.text.toString()) // cut to 30
        confirmIn(activity, "My bus")
        // A local row reaches status 1 once the server has it; the guest row below stays at 0.
        Backend.idleUntil { stored().any { it.status == 1 } }
        // single() also asserts that exactly one favourite exists on the server.
        val saved = onServer().single()
        assertEquals(listOf("MTS_2", "My bus", "2"), listOf(saved.get("placeId").asString, saved.get("alias").asString, saved.get("type").asString))
        // The local row keeps the server's favoriteId, which removal relies on.
        assertEquals(saved.get("favoriteId").asString, stored().single().favoriteId)
        assertStopsShown(activity, favourite = true)
        // The Schedules bar fills asynchronously; tapping its first item reopens the same route
        // from Home with a filled heart.
        Backend.idleUntil { bar.findViewHolderForAdapterPosition(0) != null }
        bar.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertStopsShown(Robolectric.buildActivity(RouteAllStopsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get(), favourite = true)

        // Tapping the heart on a saved route asks again, and confirming removes it both locally
        // and on the server.
        activity.findViewById<View>(R.id.routeFav).performClick()
        confirmIn(activity)
        Backend.idleUntil { stored().isEmpty() }
        assertTrue(onServer().isEmpty())
        assertStopsShown(activity, favourite = false)
    }

    /** A route whose stops the server can't give shows the error box with its message; tapping the box loads the route again. */
    @Test
    fun routeThatFailsShowsErrorBoxThatReloads() {
        // A route the server can't give stops for.
        val activity = Robolectric.buildActivity(RouteAllStopsActivity::class.java, routeIntent("999", "Nowhere")).setup().get()
        val b = bindingOf<SearchListBinding>(activity)
        Backend.idleUntil { b.detailsContainer.isShown && !b.progressBar.isShown }
        assertEquals(app.getString(R.string.unexpected_error), b.emptyMessageText.text.toString())
        // Progress shows right after the tap; since the route still fails, the reload ends in the
        // error box again.
        b.detailsContainer.performClick()
        assertTrue(b.progressBar.isShown)
        Backend.idleUntil { !b.progressBar.isShown }
        assertTrue(b.detailsContainer.isShown)
    }

    /** S10 as a guest: kept only on the phone (unsynced); with 20 favourites stored, no more can be added. */
    @Test
    fun guestFavouriteIsLocalAndLimitedToTwenty() {
        // No sign-in here, so the favourite stays local with status 0.
        val first = Robolectric.buildActivity(RealTimeActivity::class.java, stopIntent(app)).setup().get()
        bindingOf<HomeBaseBinding>(first).ivLogo.performClick()
        confirmIn(first, "Office")
        Backend.idleUntil { stored().isNotEmpty() }
        assertEquals(listOf("MTS_75102", "Office", "0"), stored().single().let { listOf(it.placeId, it.alias, it.status.toString()) })

        // Nineteen more rows bring the total to twenty, counting "Office".
        db { (1..19).forEach { n -> dao.insertFavorite(Favorite().apply { placeId = "pl_$n"; alias = "P$n"; type = 1 }) } }
        val second = Robolectric.buildActivity(RealTimeActivity::class.java, stopIntent(app, "75101", "Broadway & 1st Ave")).setup().get()
        bindingOf<HomeBaseBinding>(second).ivLogo.performClick()
        Backend.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("You have reached the maximum number of favorites."))
        // The refused favourite leaves the count at twenty.
        assertEquals(20, stored().size)
    }

    /** A phone whose favourites were stored at the database's declared schema version, 5, still opens them. */
    @Test
    fun favouritesStoredAtSchemaVersionFiveOpen() {
        // Builds the file by hand: the favourites table, plus Room's master-table row with the
        // identity hash Room checks against its schema on open.
        app.openOrCreateDatabase("kept.db", 0, null).use {
            it.execSQL("CREATE TABLE `favselection` (`entryid` INTEGER PRIMARY KEY AUTOINCREMENT, `placeId` TEXT, `description` TEXT, `alias` TEXT, `type` INTEGER, `favoriteId` TEXT, `lat` REAL, `lng` REAL, `transitType` INTEGER, `status` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            it.execSQL("INSERT INTO room_master_table VALUES(42, '0fc28aa47ccde82231005f4700e1269a')")
            it.execSQL("INSERT INTO favselection (placeId, alias, type, status) VALUES ('MTS_75102', 'Office', 2, 1)")
            // Version 5 matches the declared schema, so Room opens the file without a migration.
            it.version = 5
        }
        // A separate Room instance on the file, apart from the app's shared database.
        val kept = android.arch.persistence.room.Room.databaseBuilder(app, MtsDatabase::class.java, "kept.db").build()
        assertEquals(listOf("Office"), db { kept.cacheDao.allFavorites.map { it.alias } })
    }

    /** S11 offline: the removal fails with the network dialog; its retry, back online, removes the stop (it must not save it again). */
    @Test
    fun removalRetriedAfterOfflineRemoves() {
        Backend.signIn(app)
        val activity = Robolectric.buildActivity(RealTimeActivity::class.java, stopIntent(app)).setup().get()
        val heart = bindingOf<HomeBaseBinding>(activity).ivLogo
        heart.performClick()
        confirmIn(activity, "Stop")
        Backend.idleUntil { stored().any { it.status == 1 } }
        // goOffline returns the action that is called later as backOnline.
        val backOnline = goOffline()
        heart.performClick()
        confirmIn(activity)
        // The failed removal shows a fragment holding a retry button.
        Backend.idleUntil { activity.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.retry_btn) != null } }
        backOnline()
        // single() also fails if more than one retry button is showing.
        activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<View>(R.id.retry_btn) }.single().performClick()
        Backend.idleUntil { stored().isEmpty() }
        // An empty server list shows the retry removed the favourite rather than saving it again.
        assertTrue(onServer().isEmpty())
    }
}
