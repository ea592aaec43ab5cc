/*
 * Drives Home's rider-safety tab under Robolectric. It checks the dashboard's contact,
 * ongoing-trip and shared-trip rows, the sign-in prompts for guests and for an expired session,
 * the 911 dial, and calling or messaging security. Each test first prepares server state through
 * Safety (sign-in, contacts, trips). It then opens the tab with openTab, which builds
 * HomeActivity, clicks the navigation item and returns the fragment's binding. Launched screens
 * are read through next(), which pops the home activity's started intents one at a time in launch
 * order.
 */
package com.fenrofen.mts.ridersafety

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ProfileFormBinding
import com.fenrofen.mts.binding.SafetyToolsBinding
import com.fenrofen.mts.ridersafety.Safety.app
import com.fenrofen.mts.ridersafety.Safety.press
import com.fenrofen.mts.ridersafety.Safety.dialogText
import com.fenrofen.mts.ridersafety.Safety.settle
import com.fenrofen.mts.ui.common.ActionBottomSheet
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.activity.ContactMTSSecurityActivity
import com.fenrofen.mts.ui.ridersafety.activity.EmergencyContactActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackDesigneeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RiderSafetyTest {
    /**
     * Runs before every test, ahead of any Safety call that reaches the server.
     */
    @Before fun setUp() { Backend.start() }

    /**
     * Set by openTab, and read by next() and the sheet lookup, so openTab must run before either.
     */
    private lateinit var home: HomeActivity

    /** Home's rider-safety tab, opened by its navigation item; returns the tab's binding. */
    private fun openTab(beforeTab: () -> Unit = {}): SafetyToolsBinding {
        // setup() takes the activity through create, start and resume before the tab is touched.
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // Runs after Home has started but before the tab opens. endedSessionLeadsToSignIn uses
        // this gap to swap the token only after Home's own start-up call has gone through.
        beforeTab()
        home.findViewById<View>(R.id.navigation_rider_safety).performClick()
        // Idles the main looper for 500 ms so the tab's fragment transaction commits and its view
        // exists before the lookup below.
        settle()
        // If no fragment has this tag or it has no view yet, the !! throws instead of failing an
        // assertion.
        return DataBindingUtil.getBinding(home.supportFragmentManager.findFragmentByTag("RiderSafetyFragment")!!.view!!)!!
    }

    /**
     * nextStartedActivity removes the intent it returns, so repeated calls walk launches in order
     * and return null once none are left.
     */
    private fun next() = shadowOf(home).nextStartedActivity

    /**
     * The user owns one contact. Olga adds the user's phone as her contact and names it as
     * designee of her trip, so her trip is the one shared with the user.
     */
    @Test fun dashboardShowsContactsTripAndTripsSharedWithMe() { // R1, R4 entry, R12 entry
        val (phone, token) = Safety.signIn()
        Safety.addContact(token, "Bo", "6195550000")
        val (_, otherToken) = Safety.otherUser("Olga")
        // Olga has just one contact, the user's phone, so the first id in her reply is that
        // contact.
        val shared = Safety.startTrip(otherToken, listOf(Safety.firstId(Safety.addContact(otherToken, "Me", phone)))).get("tripId").asString
        Safety.startTrip(token)

        val b = openTab()
        // The shared-trip rows arrive asynchronously; the test waits for exactly one before
        // reading the titles.
        Backend.idleUntil { b.trackDesigneesLayout.childCount == 1 }
        assertEquals("1 contact added", b.emergencyContactsTitle.text.toString())
        assertEquals("Ongoing trip", b.trackMeTitle.text.toString())
        // The dashboard also copies the server's list into prefs; here that list holds only Bo.
        assertEquals(1, Safety.prefs.emergencyContacts!!.size)
        b.trackDesigneesLayout.getChildAt(0).performClick()
        // Comparing pairs checks the launched class and the "my_trip_id" extra, which must equal
        // Olga's trip id, in one assertion.
        next().let { assertEquals(TrackDesigneeActivity::class.java.name to shared, it.component!!.className to it.getStringExtra("my_trip_id")) }
        b.emergencyLayout.performClick()
        assertEquals(EmergencyContactActivity::class.java.name, next().component!!.className)
    }

    @Test fun guestGetsSignInPrompt() { // R1/R4/R8 for guests
        // No sign-in, so the tab opens as a guest.
        val b = openTab()
        assertEquals(View.GONE, b.trackMeTitle.visibility)
        b.emergencyLayout.performClick()
        assertEquals("Please sign in to use this feature.", dialogText())
        press()
        // The sign-in screen gets the tab to return to as a serializable extra.
        next().let { assertEquals(LoginActivity::class.java.name to BottomNavigationPosition.RIDER_SAFETY, it.component!!.className to it.getSerializableExtra("home_tab_launch")) }
    }

    @Test fun endedSessionLeadsToSignIn() { // R1: the tab's call answered 403 (after Home's start-up call) -> account mismatch, signed out
        val (phone, token) = Safety.signIn()
        Backend.call("PUT", "updateprofile", mapOf("firstName" to "Bea", "lastName" to "Test", "email" to "", "phone" to phone), token)
        // The wait makes sure Home's start-up profile fetch, made with the valid token, has stored
        // "Bea" before the token is spoiled.
        openTab { Backend.idleUntil { Safety.prefs.userAccount?.firstName == "Bea" }; Safety.prefs.setUserToken("stale") }
        Backend.idleUntil { dialogText() == "Your session has expired. Please sign in again." }
        press()
        assertTrue(next().getBooleanExtra("is_account_mismatch", false))
        assertFalse(Safety.prefs.isUserLoggedIn)
    }

    @Test fun call911() { // R2
        // The 911 row asks first; only the dialog's positive button starts ACTION_DIAL with
        // "tel:911".
        openTab().callLayout.performClick()
        assertEquals("911", Safety.dialogTitle())
        press()
        next().let { assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:911"), it.action to it.data) }
    }

    @Test fun contactMtsSecurityByCallOrMessage() { // R3
        val b = openTab()
        // Reopens the action sheet for each option and returns its view; settle lets the sheet's
        // show transaction commit before the tag lookup.
        fun sheet(): View {
            b.contactLayout.performClick(); settle()
            return (home.supportFragmentManager.findFragmentByTag(ActionBottomSheet::class.java.name) as ActionBottomSheet).view!!
        }
        // The first option asks for confirmation before dialing, hence press().
        sheet().findViewById<View>(R.id.rlLayoutOne).performClick(); settle()
        press()
        assertEquals(Uri.parse("tel:(555) 555-0100"), next().data)
        // The second option opens the messaging screen directly, with no dialog in between.
        sheet().findViewById<View>(R.id.rlLayoutTwo).performClick()
        val open = next()
        assertEquals(ContactMTSSecurityActivity::class.java.name, open.component!!.className)

        // Permissions and GPS are set before the screen is built, so its start-up already sees
        // them.
        Safety.locationOn()
        val screen = Robolectric.buildActivity(ContactMTSSecurityActivity::class.java, open).setup().get()
        settle()
        // The fix is delivered to the screen's own LocationManager, since each context holds its
        // own.
        Safety.fix(screen, 32.7157, -117.1611)
        val form = Safety.bindingOf<ProfileFormBinding>(screen)
        form.emailInput.setText("Someone is following me")
        form.headerText.performClick()
        val sms = shadowOf(screen).nextStartedActivity
        assertEquals(Uri.parse("smsto:5555550101"), sms.data)
        // The text message is the typed text, a newline, then the fix as "(lat, lng)".
        assertEquals("Someone is following me\n(32.7157, -117.1611)", sms.getStringExtra("sms_body"))
    }
}
