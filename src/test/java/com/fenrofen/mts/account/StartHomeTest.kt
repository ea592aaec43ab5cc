/*
 * Robolectric tests of the start path: the splash screen hands over to Home, Home switches tabs
 * and refreshes a signed-in user's data, and an ended session sends the user to Login. Each test
 * first runs Backend.start(), then drives screens by advancing the main looper or waiting with
 * Backend.idleUntil. Screen changes are read as intents through the started, nextStarted and alert
 * helpers in Ui.kt. Session and trip state live in shared preferences, read through
 * SharedPrefsStore or the "mts_preferences" file directly.
 */
package com.fenrofen.mts.account

import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.fragment.MoreFragment
import com.fenrofen.mts.ui.ridersafety.dialog.RiderSafetyFragment
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.ui.schedules.calendar.SchedulesFragment
import com.fenrofen.mts.ui.splash.SplashActivity
import com.fenrofen.mts.ui.tripplanner.dialogs.TripPlannerFragment
import com.fenrofen.mts.util.PreferenceHelper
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
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StartHomeTest {
    /**
     * A getter, so every use reads the current application from RuntimeEnvironment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.start()
    }

    /**
     * Advances the looper clock 1900 ms and checks that nothing has started yet, then 200 ms more
     * (2100 ms in all), so Home must open between those two points.
     */
    private fun launch(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        // started returns null when no intent is queued, so a splash that hands over before 1900
        // ms fails here.
        assertEquals(null, started(splash))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return splash
    }

    /** H1: first run shows the splash for 2 s, then Home; the visitor is stored as a guest. */
    @Test
    fun firstLaunchOpensHomeAsGuest() {
        val splash = launch()
        // The !! turns "no screen started" into a NullPointerException.
        assertEquals(HomeActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
        // Each SharedPrefsStore reads the same preferences, so a new instance sees what the splash
        // wrote.
        assertTrue(SharedPrefsStore(app).isGuestUser)
    }

    /** H1: a signed-in user with a trip still tracked gets its location sharing resumed. */
    @Test
    fun launchResumesTrackedTrip() {
        // A signed-in user with a stored trip id and link, set before launch, is what makes the
        // splash start the tracking service.
        Backend.signIn(app)
        SharedPrefsStore(app).setMyTripId("42")
        SharedPrefsStore(app).setMyTripIdSharableLink("https://share/42")
        val splash = launch()
        // Reads the first service the app asked to start, which must be the location service,
        // launched in foreground mode with the stored trip id.
        val service = shadowOf(app).nextStartedService
        assertEquals(TripLocationUpdateService::class.java.name, service.component!!.className)
        assertEquals("ACTION_START_FOREGROUND_SERVICE", service.action)
        assertEquals("42", service.getStringExtra("my_trip_id"))
        assertEquals(HomeActivity::class.java.name, started(splash)!!.component!!.className)
    }

    /** H2: each bottom-bar item puts its own tab in the container; trip planner is the default, "home_tab_launch" picks another. */
    @Test
    fun bottomBarSwitchesTabs() {
        // No "home_tab_launch" extra, so Home must show its default tab.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // A local function, so the container is queried again after each click replaces the
        // fragment.
        fun shown() = home.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(shown() is TripPlannerFragment)
        // The list ends on the trip planner, so returning to the default tab is checked too.
        for ((id, type) in listOf(R.id.navigation_rider_safety to RiderSafetyFragment::class.java,
                R.id.navigation_schedules to SchedulesFragment::class.java,
                R.id.navigation_more to MoreFragment::class.java,
                R.id.navigation_trip_planner to TripPlannerFragment::class.java)) {
            home.findViewById<android.view.View>(id).performClick()
            // Runs the pending fragment transaction before the container is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("$type", type.isInstance(shown()))
            // Exactly one fragment in the container proves that a tab replaces the previous one
            // instead of stacking on it.
            assertEquals(1, home.supportFragmentManager.fragments.count { it.id == R.id.container })
        }
        val schedules = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)
                .putExtra("home_tab_launch", BottomNavigationPosition.SCHEDULES)).setup().get()
        assertTrue(schedules.supportFragmentManager.findFragmentById(R.id.container) is SchedulesFragment)
    }

    /** H3: opening Home refreshes the signed-in user's profile, favourites and contacts from the server. */
    @Test
    fun homeRefreshesSignedInProfile() {
        val phone = Backend.signIn(app)
        // The token the sign-in stored, with "" if none.
        val token = PreferenceHelper.get("user_token", "", app)
        // Seeds server data (name, one contact, one favourite) that Home has to fetch.
        Backend.call("PUT", "updateprofile", mapOf("firstName" to "Bea", "lastName" to "Test", "email" to "", "phone" to phone), token)
        Backend.call("POST", "contact/register", mapOf("name" to "Cy", "mobile" to "6195550100"), token)
        Backend.call("POST", "favorite", mapOf("placeId" to "home-1", "type" to "1", "alias" to "Home", "placeName" to "Home",
                "latitude" to "32.7", "longitude" to "-117.1", "transitType" to "1"), token)
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        // Waits until the preferences hold the new first name.
        Backend.idleUntil { SharedPrefsStore(app).userAccount?.firstName == "Bea" }
        // The contacts are checked right after the name arrives, with no wait of their own.
        assertEquals(listOf("Cy"), SharedPrefsStore(app).emergencyContacts!!.map { it.name })
        val dao = MtsDatabase.getDatabase(app).cacheDao
        // Room queries run on a single-thread executor, and get() blocks for the result; only rows
        // with status 1 count.
        Backend.idleUntil { Executors.newSingleThreadExecutor().submit<List<String?>> { dao.allFavorites.filter { it.status == 1 }.map { it.placeId } }.get() == listOf("home-1") }
    }

    /** A16 (H3, A2): from the start, a session ended elsewhere (403) gives the account-mismatch alert, whose OK opens
     *  Login; Skip then opens Home signed out (session keys gone), with no further alert. */
    @Test
    fun homeWithEndedSessionAsksToSignInAgain() {
        // A second login for the same phone, with the password Base64-encoded by b64, ends the
        // first session on the server.
        val phone = Backend.signIn(app)
        Backend.call("POST", "login", mapOf("username" to phone, "password" to b64(Backend.PASSWORD)))
        // Home is built from the intent the splash started, so it gets the extras the splash
        // passed.
        val home = Robolectric.buildActivity(HomeActivity::class.java, started(launch())).setup().get()
        // alert waits until the account-mismatch dialog is showing; ok presses its positive button
        // and idles the looper.
        alert(app.getString(R.string.account_mismatch)).ok()
        val login = nextStarted(home)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("is_account_mismatch", false))
        // Login is built from that intent, so it sees is_account_mismatch.
        val skip = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        skip.findViewById<View>(R.id.skip).performClick()
        Robolectric.buildActivity(HomeActivity::class.java, started(skip)).setup()
        val end = System.currentTimeMillis() + 1500
        // Lets 1.5 s of wall-clock time pass, so that a late second alert would have time to show.
        Backend.idleUntil { System.currentTimeMillis() > end }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && (it as? AlertDialog)?.message == app.getString(R.string.account_mismatch) })
        // Mode 0 is MODE_PRIVATE; all three session keys must be gone after Skip.
        assertTrue(listOf("user_logged_in", "user_token", "user_data").none { app.getSharedPreferences("mts_preferences", 0).contains(it) })
    }
}
