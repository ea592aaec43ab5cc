/*
 * Drives the account screens through Robolectric activities wired to a test Backend: change
 * password, the account summary, profile edits with an OTP-verified phone change, e-mail
 * re-verification, sign-out, deletion and stale-session handling. setUp starts Backend and signs a
 * user in, so every test begins with a stored session. Private helpers open a screen, type into
 * fields with a frame pass so validation runs, and read the TextInputLayout error. Shared helpers
 * in the same package wait for alerts and started activities. Each outcome is checked on the UI,
 * in the stored prefs, and through direct Backend calls to the server.
 */
package com.fenrofen.mts.profile

import android.content.Intent
import android.support.design.widget.TextInputLayout
import android.util.Base64
import android.view.View
import android.widget.EditText
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractChangePasswordBinding
import com.fenrofen.mts.binding.AbstractProfileBinding
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.common.activity.VerifyOtpActivity
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.activity.ChangePasswordActivity
import com.fenrofen.mts.ui.more.activity.DeleteAccountActivity
import com.fenrofen.mts.ui.more.activity.UpdateProfileActivity
import com.fenrofen.mts.ui.more.activity.UserManagementActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The number returned by Backend.signIn, used to compare the shown and stored phone and to
     * build a different number in the OTP test.
     */
    private lateinit var phone: String
    /**
     * A new SharedPrefsStore is built on every read, so assertions see what is stored at that
     * moment rather than a kept instance.
     */
    private val prefs get() = SharedPrefsStore(app)
    /**
     * Re-read on every access with "" as the default, which is why it reads "" once sign-out has
     * removed the stored token.
     */
    private val token get() = PreferenceHelper.get("user_token", "", app)

    @Before
    fun setUp() {
        // Backend.start runs first and signIn second, leaving a stored session in the app before
        // any screen opens.
        Backend.start()
        phone = Backend.signIn(app)
    }

    /**
     * Robolectric's setup drives the activity through create, start and resume, so the returned
     * screen already has its views and bindings in place.
     */
    private fun <T : android.app.Activity> open(screen: Class<T>): T =
            Robolectric.buildActivity(screen, Intent(app, screen)).setup().get()

    /**
     * The frame pass after setText lets posted work run, so error and button checks made right
     * after a type see the updated state.
     */
    private fun android.app.Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        frames()
    }

    /**
     * Assumes each EditText sits two levels below its TextInputLayout, and any other nesting
     * throws a ClassCastException. Returns null when no error is set.
     */
    private fun android.app.Activity.error(id: Int) =
            (findViewById<View>(id).parent.parent as TextInputLayout).error?.toString()

    /**
     * Logs in directly against Backend, bypassing the UI, with the password Base64-encoded without
     * line breaks. Only a status of 1 counts as success, which lets tests prove whether a change
     * or deletion reached the server.
     */
    private fun canLogin(password: String, user: String = phone) = Backend.call("POST", "login", mapOf("username" to user,
            "password" to Base64.encodeToString(password.toByteArray(), Base64.NO_WRAP))).get("status").asInt == 1

    /**
     * Fills current, new and confirm in that order, each followed by a frame pass. Confirm
     * defaults to the new password, so a matching pair is the normal case.
     */
    private fun changePassword(current: String, new: String, confirm: String = new) = open(ChangePasswordActivity::class.java).apply {
        type(R.id.currPassword, current); type(R.id.newPassword, new); type(R.id.confirmPassword, confirm)
    }

    /** A9: the current and a new password are sent; the server takes the new one; OK closes the screen. */
    @Test
    fun changePassword() {
        // Save is checked as enabled first, because a click on a disabled button would do nothing
        // and the alert wait would find no alert.
        val screen = changePassword(Backend.PASSWORD, "newpass2")
        assertTrue(screen.findViewById<View>(R.id.btnSave).isEnabled)
        screen.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Password changed successfully", alertText())
        // The screen is expected to be finishing only after the success alert's OK has been
        // pressed.
        confirmAlert()
        assertTrue(screen.isFinishing)
        // Logging in with the new password shows the change reached the server, not just the UI.
        assertTrue(canLogin("newpass2"))
    }

    /** A9: the field rules keep Save off; a wrong current password shows the server's message. */
    @Test
    fun changePasswordChecks() {
        // Reusing the current password as the new one triggers the old-equals-new rule. Each later
        // type fixes or breaks one rule, so every asserted message belongs to one field.
        val screen = changePassword(Backend.PASSWORD, Backend.PASSWORD)
        assertEquals(app.getString(R.string.password_old_new), screen.error(R.id.newPassword))
        screen.type(R.id.newPassword, "abc")
        assertEquals(app.getString(R.string.password_error), screen.error(R.id.newPassword))
        screen.type(R.id.newPassword, "newpass2")
        assertNull(screen.error(R.id.newPassword))
        screen.type(R.id.confirmPassword, "newpass3")
        assertEquals(app.getString(R.string.password_not_match), screen.error(R.id.confirmPassword))
        assertFalse(screen.findViewById<View>(R.id.btnSave).isEnabled)
        // Clearing the current password gives the empty error. The wrong value typed next passes
        // the field rules, so only the server can reject it.
        screen.type(R.id.currPassword, "")
        assertEquals(app.getString(R.string.password_empty), screen.error(R.id.currPassword))
        screen.type(R.id.currPassword, "wrong12"); screen.type(R.id.confirmPassword, "newpass2")
        assertTrue(screen.findViewById<View>(R.id.btnSave).isEnabled)
        screen.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Current password is incorrect.", alertText())
        // The original password still logging in proves the rejected request changed nothing.
        assertTrue(canLogin(Backend.PASSWORD))
    }

    /** A9 offline: the network dialog; its retry re-sends once the network is back. */
    @Test
    fun changePasswordOfflineRetries() {
        val screen = changePassword(Backend.PASSWORD, "newpass2")
        // The network is cut only after the screen is open, so loading is unaffected and only the
        // Save request meets the offline state.
        setOnline(false)
        screen.findViewById<View>(R.id.btnSave).performClick()
        val dialog = networkDialog(screen)
        // Connectivity is restored before retry is pressed. The success alert can only appear if
        // retry re-sends the request.
        setOnline(true)
        dialog.view!!.findViewById<View>(R.id.retry_btn).performClick()
        assertEquals("Password changed successfully", alertText())
        assertTrue(canLogin("newpass2"))
    }

    /** A10: the account screen shows the stored user and opens edit, password and delete. */
    @Test
    fun accountScreen() {
        val screen = open(UserManagementActivity::class.java)
        // The binding's generic field names are used as they stand: titleLabel, secondaryButton
        // and tertiaryButton are the rows that open edit, password and delete.
        val b = screen.binding<AbstractProfileBinding>()
        assertEquals("Ana Test", b.nameLabel.text.toString())
        // The shown phone is the stored digits split 3-3-rest with hyphens, e.g. "6195551234"
        // becomes "619-555-1234".
        assertEquals(phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-" + phone.substring(6), b.phoneLabel.text.toString())
        assertTrue(b.editIcon.visible())
        // For the freshly signed-in user, the edit icon shows while the e-mail details stay
        // hidden.
        assertFalse(b.emailDetailsLayout.visible())
        for ((button, next) in listOf(b.titleLabel to UpdateProfileActivity::class.java,
                b.secondaryButton to ChangePasswordActivity::class.java, b.tertiaryButton to DeleteAccountActivity::class.java)) {
            button.performClick()
            // nextStartedActivity removes the intent it returns, so each loop pass checks only the
            // start caused by its own click.
            assertEquals(next.name, shadowOf(screen).nextStartedActivity.target())
        }
    }

    /**
     * Types the first name, and the phone only when one is given. Other fields keep the values
     * loaded from the stored account.
     */
    private fun editProfile(first: String, phone: String? = null) = open(UpdateProfileActivity::class.java).apply {
        type(R.id.firstname, first); phone?.let { type(R.id.phone, it) }
    }

    /** A11: name and e-mail saved on the server and in the stored account; the e-mail is unverified. */
    @Test
    fun editProfile() {
        val screen = open(UpdateProfileActivity::class.java)
        // The form is pre-filled from the stored account before anything is typed.
        assertEquals("Ana", screen.findViewById<EditText>(R.id.firstname).text.toString())
        assertEquals(phone, screen.findViewById<EditText>(R.id.phone).text.toString())
        screen.type(R.id.firstname, "Bea"); screen.type(R.id.email, "bea@example.com")
        screen.findViewById<View>(R.id.btnUpdate).performClick()
        // The update is answered in the background, so the test idles Backend until the screen
        // finishes instead of asserting right after the click.
        Backend.idleUntil { screen.isFinishing }
        assertEquals("Profile updated. A verification email was sent to bea@example.com.", ShadowToast.getTextOfLatestToast())
        assertEquals("Bea", prefs.userAccount!!.firstName)
        assertEquals(0, prefs.userAccount!!.emailVerified)
        // The server profile is read with the current token, so the same session that saved the
        // change confirms it.
        val server = Backend.call("GET", "profile", token = token).getAsJsonObject("data")
        assertEquals("Bea", server.get("firstName").asString)
        assertEquals("bea@example.com", server.get("email").asString)
    }

    /** A11: each field's rule shows its message and keeps Update off; a taken number shows the server's message. */
    @Test
    fun editProfileChecks() {
        val screen = open(UpdateProfileActivity::class.java)
        // Four fields are broken together, so all four messages and the disabled Update button are
        // checked in one state.
        screen.type(R.id.lastname, ""); screen.type(R.id.firstname, ""); screen.type(R.id.email, "bea@"); screen.type(R.id.phone, "123")
        assertEquals(app.getString(R.string.first_name_empty), screen.error(R.id.firstname))
        assertEquals(app.getString(R.string.last_name_empty), screen.error(R.id.lastname))
        assertEquals(app.getString(R.string.email_error), screen.error(R.id.email))
        assertEquals(app.getString(R.string.phone_error), screen.error(R.id.phone))
        assertFalse(screen.findViewById<View>(R.id.btnUpdate).isEnabled)
        // Registers another user and takes its phone number, which passes the field rules but is
        // already registered on the server.
        val taken = Backend.newUser().first
        screen.type(R.id.firstname, "Bea"); screen.type(R.id.lastname, "Test"); screen.type(R.id.email, ""); screen.type(R.id.phone, taken)
        // An empty e-mail clears its error, so e-mail is optional while names and phone are
        // checked.
        assertNull(screen.error(R.id.email))
        assertTrue(screen.findViewById<View>(R.id.btnUpdate).isEnabled)
        screen.findViewById<View>(R.id.btnUpdate).performClick()
        assertEquals("This mobile number is already registered.", alertText())
    }

    /** A11 + A12: a new phone number goes through the OTP screen ("Profile Update"), where the code can be resent, then is stored. */
    @Test
    fun changePhoneVerifiedByOtp() {
        // Replaces the first three characters and keeps the rest, e.g. "6195551234" becomes
        // "8585551234", a different number of the same length.
        val newPhone = "858" + phone.substring(3)
        val screen = editProfile("Ana", newPhone)
        screen.findViewById<View>(R.id.btnUpdate).performClick()
        val otp = nextStarted(screen)
        assertEquals(VerifyOtpActivity::class.java.name, otp.target())
        assertEquals("Profile Update", otp.getStringExtra("launch_type"))
        assertEquals(newPhone, otp.getStringExtra("mobile_number"))
        // Until the code is verified, the stored account still holds the old number.
        assertEquals(phone, prefs.userAccount!!.phone)
        // The OTP screen is built from the very intent the edit screen started, so its extras
        // reach it unchanged.
        val verify = Robolectric.buildActivity(VerifyOtpActivity::class.java, otp).setup().get()
        // Resending asks the server for a new code for the new number, and the screen confirms it.
        verify.binding<AbstractChangePasswordBinding>().oldPasswordLabel.performClick()
        Backend.idleUntil { ShadowToast.getTextOfLatestToast() == "OTP sent to $newPhone." }
        // With the same binding class, titleText submits the code. Waiting for the screen to
        // finish ensures verification is done before both stores are checked.
        verify.binding<AbstractChangePasswordBinding>().titleText.performClick()
        Backend.idleUntil { verify.isFinishing }
        assertEquals(newPhone, prefs.userAccount!!.phone)
        assertEquals(newPhone, Backend.call("GET", "profile", token = token).getAsJsonObject("data").get("phone").asString)
    }

    /** A13: "Verify e-mail" asks the server to send the link again and shows its answer. */
    @Test
    fun resendEmailVerification() {
        // Sets an unverified e-mail on the server and mirrors it into the stored account, so the
        // account screen offers re-verification.
        Backend.call("PUT", "updateprofile", mapOf("firstName" to "Ana", "lastName" to "Test", "email" to "ana@example.com", "phone" to phone), token)
        prefs.saveUserAccount(prefs.userAccount!!.apply { email = "ana@example.com"; emailVerified = 0 })
        val b = open(UserManagementActivity::class.java).binding<AbstractProfileBinding>()
        assertTrue(b.actionLabel.visible())
        b.actionLabel.performClick()
        // Waits for any toast and only then checks its text, so a wrong message fails the
        // assertion instead of stalling the wait.
        Backend.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Verification email sent to ana@example.com.", ShadowToast.getTextOfLatestToast())
        // Resending does not verify: the action stays visible and the stored flag stays 0.
        assertTrue(b.actionLabel.visible())
        assertEquals(0, prefs.userAccount!!.emailVerified)
    }

    /** A14: sign out ends the session on the server, clears the stored login and favourites, and opens Home. */
    @Test
    fun signOut() {
        // Captured before sign-out clears it, so the test can show afterwards that the server no
        // longer accepts it.
        val old = token
        val dao = MtsDatabase.getDatabase(app).cacheDao
        // Database work runs on a fresh single-thread executor and blocks on get(). This keeps it
        // off the main thread while the test still reads the result in line.
        fun favourites() = Executors.newSingleThreadExecutor().submit<Int> { dao.allFavorites.size }.get()
        // One favourite is inserted first, so the final wait proves sign-out removed it.
        Executors.newSingleThreadExecutor().submit { dao.insertFavorite(Favorite().apply { placeId = "p1"; type = 1 }) }.get()
        assertEquals(1, favourites())
        val screen = open(UserManagementActivity::class.java)
        screen.binding<AbstractProfileBinding>().primaryButton.performClick()
        val home = nextStarted(screen)
        assertEquals(HomeActivity::class.java.name, home.target())
        // FLAG_ACTIVITY_CLEAR_TASK is tested by bit mask, because other flags may be set alongside
        // it.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", shadowOf(app).nextStartedService.action)
        assertFalse(prefs.isUserLoggedIn)
        assertNull(prefs.userAccount)
        assertEquals("", token)
        // Status 0 for the old token shows the session was ended on the server, not just forgotten
        // locally.
        assertEquals(0, Backend.call("GET", "profile", token = old).get("status").asInt)
        // Favourites are cleared in the background, hence a wait rather than a direct assertion.
        Backend.idleUntil { favourites() == 0 }
    }

    /** A14: with a trip being tracked, sign out asks first; Cancel keeps the user signed in. */
    @Test
    fun signOutWithTrackedTripAsksFirst() {
        // A stored trip id makes sign-out treat a trip as tracked and ask before going on.
        prefs.setMyTripId("7")
        val screen = open(UserManagementActivity::class.java)
        screen.binding<AbstractProfileBinding>().primaryButton.performClick()
        assertEquals(app.getString(R.string.endtrip_confirmation_msg), alertText())
        // The negative button cancels, so no sign-out happens and the session survives.
        alert().getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(prefs.isUserLoggedIn)
        // A second attempt is confirmed this time and goes through to Home.
        screen.binding<AbstractProfileBinding>().primaryButton.performClick()
        confirmAlert()
        assertEquals(HomeActivity::class.java.name, nextStarted(screen).target())
    }

    /** A15: a chosen reason deletes the account; "Good bye", then Home on the trip planner; the login is gone. */
    @Test
    fun deleteAccount() {
        val screen = open(DeleteAccountActivity::class.java)
        // deleteReasons waits for the server's reasons and lays the list out, so the rows exist
        // before they are read.
        val rows = deleteReasons(screen)
        assertEquals("I don't find the app useful", rows[0].checkBox.text.toString())
        // A single checked reason, here the second, is enough to allow deletion.
        rows[1].checkBox.performClick()
        screen.findViewById<View>(R.id.btnDeleteAccountYes).performClick()
        assertEquals("Your account has been deleted. We're sorry to see you go.", alertText())
        // The foreground-service stop has already been sent while the goodbye alert is still
        // showing.
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", shadowOf(app).nextStartedService.action)
        confirmAlert()
        val home = nextStarted(screen)
        assertEquals(HomeActivity::class.java.name, home.target())
        // Home is told through the home_tab_launch extra to open on the trip planner tab.
        assertEquals(BottomNavigationPosition.TRIP_PLANNER, home.getSerializableExtra("home_tab_launch"))
        assertFalse(prefs.isUserLoggedIn)
        assertFalse(canLogin(Backend.PASSWORD))
    }

    /** A15: no reason, or "Other" without feedback, is refused before anything is sent. */
    @Test
    fun deleteAccountChecks() {
        val screen = open(DeleteAccountActivity::class.java)
        val rows = deleteReasons(screen)
        // With nothing checked, the refusal alert appears before any request is made.
        screen.findViewById<View>(R.id.btnDeleteAccountYes).performClick()
        assertEquals(app.getString(R.string.delete_reason_mandatory), alertText())
        confirmAlert()
        // The last row is the one that asks for feedback. After a frame pass the rows are fetched
        // again so its feedback layout can be seen.
        rows.last().checkBox.performClick()
        frames()
        assertTrue(deleteReasons(screen).last().feedbackLayout.visible())
        screen.findViewById<View>(R.id.btnDeleteAccountYes).performClick()
        assertEquals(app.getString(R.string.feedback_mandatory_msg), alertText())
        // The account still logs in, proving neither refusal reached the server.
        assertTrue(canLogin(Backend.PASSWORD))
    }

    /** A16: after a login elsewhere (403), account calls send to Login and leave the app signed out. */
    @Test
    fun staleSessionForcesSignInAgain() {
        // Each entry is a lambda, so the screen is opened and its button pressed only after that
        // pass has made the session stale.
        for (act in listOf<() -> android.app.Activity>(
                { changePassword(Backend.PASSWORD, "newpass2").also { it.findViewById<View>(R.id.btnSave).performClick() } },
                { editProfile("Bea").also { it.findViewById<View>(R.id.btnUpdate).performClick() } },
                { open(UserManagementActivity::class.java).also { it.binding<AbstractProfileBinding>().primaryButton.performClick() } })) {
            // Signs in afresh, since the previous pass left the app signed out. It then logs the
            // same user in directly on the server, leaving the app's stored session out of date;
            // that login must itself succeed.
            assertTrue(canLogin(Backend.PASSWORD, Backend.signIn(app)))
            val screen = act()
            // All three actions must meet the mismatch alert. After OK, each must lead to Login
            // flagged with is_account_mismatch and a signed-out app.
            assertEquals(app.getString(R.string.account_mismatch), alertText())
            confirmAlert()
            val login = nextStarted(screen)
            assertEquals(LoginActivity::class.java.name, login.target())
            assertTrue(login.getBooleanExtra("is_account_mismatch", false))
            assertFalse(prefs.isUserLoggedIn)
        }
    }
}
