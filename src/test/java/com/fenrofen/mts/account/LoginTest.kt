/*
 * Tests the password sign-in, guest skip, forgot-password and generated-password flows against the
 * backend, each test starting from Backend.start. Users are made with Backend.newUser, which
 * registers and verifies a new phone. The screens are driven by typing into their bindings and
 * clicking, and the intent each screen starts is opened as the next activity. Results are checked
 * in SharedPrefsStore, in PreferenceHelper values and through direct Backend.call requests.
 * resetPassword links the forgot-password flow to the generated-password test by returning the
 * temporary password taken from the server's message.
 */
package com.fenrofen.mts.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ActivityLoginBinding
import com.fenrofen.mts.binding.MobileInputBinding
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.ForgotPasswordActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.activity.ChangePasswordActivity
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.register.activity.RegisterActivity
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.util.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Getters, so each use reads the current sandbox's application and a new store over its
     * preferences, and sees what the app has written.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = SharedPrefsStore(app)

    @Before
    fun setUp() {
        Backend.start()
    }

    private fun login(intent: Intent = Intent(app, LoginActivity::class.java)) =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    /**
     * Fills both fields through the binding, then clicks submit; with either field empty the click
     * gives field errors and sends no request.
     */
    private fun LoginActivity.signIn(user: String, password: String) {
        val b = binding<ActivityLoginBinding>()
        b.usernameInput.setText(user)
        b.passwordInput.setText(password)
        b.submitButton.performClick()
    }

    /** A1: a registered user signs in with phone and password and lands on Home, signed in. */
    @Test
    fun logInOpensHomeSignedIn() {
        val (phone, _) = Backend.newUser()
        // The visitor starts as a guest, so the test can see the login clear that flag.
        store.setGuestUser(true)
        // The SCHEDULES tab is passed in, and it must come back on the Home intent.
        val login = login(Intent(app, LoginActivity::class.java).putExtra("home_tab_launch", BottomNavigationPosition.SCHEDULES))
        login.signIn(phone, Backend.PASSWORD)
        // The loading dialog is taken right after the click and must be showing; after nextStarted
        // returns, that same dialog must be closed.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        val home = nextStarted(login)
        assertFalse(loading.isShowing)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(BottomNavigationPosition.SCHEDULES, home.getSerializableExtra("home_tab_launch"))
        // CLEAR_TASK must be set on the Home intent, so that Home starts a new task instead of
        // going on top of Login.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(store.isUserLoggedIn)
        assertFalse(store.isGuestUser)
        assertEquals(phone, store.userAccount!!.phone)
        assertTrue(PreferenceHelper.get("user_token", "", app).isNotEmpty())
    }

    /** A1: a user whose trip is still tracked on the server gets its location sharing resumed at login. */
    @Test
    fun logInResumesTrackedTrip() {
        val (phone, answer) = Backend.newUser()
        // The token from the verify answer is used to start a tracked trip on the server before
        // the app signs in.
        val token = answer.getAsJsonObject("data").getAsJsonObject("userData").get("token").asString
        val trip = Backend.call("POST", "trackme/start", mapOf("originLat" to "32.71", "originLong" to "-117.16"), token)
            .getAsJsonObject("data").get("tripId").asString
        login().signIn(phone, Backend.PASSWORD)
        // The trip id is stored from a background answer, so idleUntil runs the main looper until
        // it equals the server's id.
        Backend.idleUntil { store.myTripId == trip }
        // The next started service must be the location service, given the server's trip id under
        // my_trip_id.
        val service = shadowOf(app).nextStartedService
        assertEquals(TripLocationUpdateService::class.java.name, service.component!!.className)
        assertEquals(trip, service.getStringExtra("my_trip_id"))
    }

    /** A1 checks: submit stays off until both fields are filled; empty fields are named; a wrong password shows the server's message; offline shows the network dialog. */
    @Test
    fun loginChecksAndErrors() {
        val (phone, _) = Backend.newUser()
        val login = login()
        val b = login.binding<ActivityLoginBinding>()
        assertFalse(b.submitButton.isEnabled)
        // performClick calls the click listener even on a disabled view, so this click reaches the
        // app's empty-field checks.
        b.submitButton.performClick()
        assertEquals(app.getString(R.string.user_empty), b.usernameLayout.error)
        assertEquals(app.getString(R.string.password_empty), b.passwordLayout.error)
        b.usernameInput.setText(phone)
        assertFalse(b.submitButton.isEnabled)
        b.submitButton.performClick()
        // With the phone filled in, the username error is cleared on the next click.
        assertNull(b.usernameLayout.error)
        login.signIn(phone, "wrong-1")
        // Submit turns on once both fields hold text; it stays on after the wrong password is
        // rejected.
        assertTrue(b.submitButton.isEnabled)
        alert("Invalid username or password.")
        assertFalse(store.isUserLoggedIn)
        // After offline(), a click must bring up the network dialog and start no screen.
        offline()
        b.submitButton.performClick()
        awaitNetworkDialog(login)
        assertNull(started(login))
    }

    /** A2: skipping sign-in closes Login and leaves the visitor a guest; after an account mismatch it goes to Home. */
    @Test
    fun skipContinuesAsGuest() {
        val login = login()
        login.findViewById<View>(R.id.skip).performClick()
        // A plain skip only finishes Login; with is_account_mismatch set, the skip starts Home
        // instead.
        assertTrue(login.isFinishing)
        assertTrue(store.isGuestUser)
        assertFalse(store.isUserLoggedIn)
        val mismatch = login(Intent(app, LoginActivity::class.java).putExtra("is_account_mismatch", true))
        mismatch.findViewById<View>(R.id.skip).performClick()
        assertEquals(HomeActivity::class.java.name, started(mismatch)!!.component!!.className)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<View>(R.id.skip).performClick()
        assertTrue(register.isFinishing)
        // Skipping on the register screen also stores true under terms_accepted.
        assertTrue(PreferenceHelper.get("terms_accepted", false, app))
    }

    /** Resets the password through the Forgot-password screen (A7) and returns the temporary one the server sent. */
    private fun resetPassword(phone: String): String {
        val login = login()
        login.findViewById<View>(R.id.forgot_pass).performClick()
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, started(login)!!).setup().get()
        forgot.binding<MobileInputBinding>().mobileInput.setText(phone)
        forgot.findViewById<View>(R.id.submit).performClick()
        // The alert is matched by the start of its text; the temporary password is whatever
        // follows the last ": " in the message.
        val sent = alert { it.startsWith("A temporary password was sent") }
        sent.ok()
        assertTrue(forgot.isFinishing)
        return sent.message.substringAfterLast(": ")
    }

    /** A7: a forgotten password is reset by phone; the server's message is shown and OK closes the screen. */
    @Test
    fun forgotPasswordSendsTemporaryPassword() {
        val (phone, _) = Backend.newUser()
        // The password taken from the message must be eight characters long.
        assertEquals(8, resetPassword(phone).length)
    }

    /** A7 checks: an empty field sends nothing; an unknown number shows the server's message. */
    @Test
    fun forgotPasswordChecks() {
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        forgot.findViewById<View>(R.id.submit).performClick()
        // An empty number shows no dialog at all, so no request went out.
        assertNull(ShadowDialog.getLatestDialog())
        forgot.binding<MobileInputBinding>().mobileInput.setText("6190000000")
        forgot.findViewById<View>(R.id.submit).performClick()
        alert("No account found for this mobile number or email.")
        assertFalse(forgot.isFinishing)
    }

    /** A8 checks: save stays off while the confirmation differs or the new password is the generated one. */
    @Test
    fun generatedPasswordChecks() {
        val intent = Intent(app, ChangePasswordActivity::class.java).putExtra("is_generated_password", true).putExtra("generated_password", "Temp1234")
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        val new = change.findViewById<EditText>(R.id.newPassword)
        val confirm = change.findViewById<EditText>(R.id.confirmPassword)
        new.setText("brandNew1")
        confirm.setText("brandNew2")
        frame()
        assertEquals(app.getString(R.string.password_not_match), confirm.fieldError)
        assertFalse(change.findViewById<View>(R.id.btnSave).isEnabled)
        // Setting the new password equal to the generated Temp1234 moves the error to the
        // new-password field and keeps save off.
        new.setText("Temp1234")
        frame()
        assertEquals(app.getString(R.string.password_old_new), new.fieldError)
        assertFalse(change.findViewById<View>(R.id.btnSave).isEnabled)
    }

    /** A8: signing in with the temporary password asks for a new one, which is saved before Home opens. */
    @Test
    fun generatedPasswordIsReplacedAfterLogin() {
        val (phone, _) = Backend.newUser()
        val temporary = resetPassword(phone)
        val login = login()
        login.signIn(phone, temporary)
        val next = nextStarted(login)
        assertEquals(ChangePasswordActivity::class.java.name, next.component!!.className)
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, next).setup().get()
        // In the generated-password case the current-password row is GONE, so only the new and
        // confirm fields are filled.
        assertEquals(View.GONE, change.findViewById<View>(R.id.llCurrPassword).visibility)
        change.findViewById<EditText>(R.id.newPassword).setText("brandNew1")
        change.findViewById<EditText>(R.id.confirmPassword).setText("brandNew1")
        frame()
        val save = change.findViewById<View>(R.id.btnSave)
        assertTrue(save.isEnabled)
        save.performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(change).component!!.className)
        // A direct login with the new password, sent through b64, must succeed and give
        // systemGeneratedPassword 0. This shows the change reached the server before Home opened.
        val again = Backend.call("POST", "login", mapOf("username" to phone, "password" to b64("brandNew1")))
        assertEquals(0, again.getAsJsonObject("data").getAsJsonObject("userData").get("systemGeneratedPassword").asInt)
    }
}
