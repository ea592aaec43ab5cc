/*
 * Tests registration, the request for a login code, OTP verification and resending. register opens
 * the sign-up screen from the login's new_user link and fills every field with valid values. It
 * returns the screen with its submit button, so a test can then overwrite single fields.
 * signUpOtpIntent submits that form and returns the intent for the OTP screen. The code boxes are
 * four fields of the change-password binding, which code() reads together.
 */
package com.fenrofen.mts.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractChangePasswordBinding
import com.fenrofen.mts.binding.MobileBaseBinding
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.common.activity.VerifyOtpActivity
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.login.activity.LoginWithOTPActivity
import com.fenrofen.mts.ui.register.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class SignUpOtpTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = SharedPrefsStore(app)
    /**
     * JUnit makes a new instance for each test, so each test signs up with new random digits; a
     * number already registered would be answered with the server's already-registered message.
     */
    private val newPhone = "858" + Random.nextInt(1_000_000, 9_999_999)

    @Before
    fun setUp() {
        Backend.start()
    }

    private fun fromLogin(link: Int): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(link).performClick()
        // started(login)!! fails the test if the click opened nothing.
        return started(login)!!
    }

    private fun RegisterActivity.field(id: Int) = findViewById<EditText>(id)
    private fun RegisterActivity.error(id: Int) = field(id).fieldError

    private fun RegisterActivity.fill(vararg values: Pair<Int, String>) = values.forEach { (id, text) -> field(id).setText(text) }

    private fun register(phone: String): Pair<RegisterActivity, View> {
        val register = Robolectric.buildActivity(RegisterActivity::class.java, fromLogin(R.id.new_user)).setup().get()
        // The e-mail contains newPhone, so it is as unique as the number.
        register.fill(R.id.firstname to "Dee", R.id.lastname to "Test", R.id.email to "dee$newPhone@example.com", R.id.phone to phone,
                R.id.password to "abc123", R.id.confpassword to "abc123")
        return register to register.findViewById(R.id.btnSubmitOrUpdate)
    }

    private fun verifyScreen(intent: Intent) = Robolectric.buildActivity(VerifyOtpActivity::class.java, intent).setup().get()
    /**
     * Joins the four boxes in the order oldPassword, newPassword, confirmPassword, email into one
     * string; an empty box adds nothing.
     */
    private fun VerifyOtpActivity.code() = binding<AbstractChangePasswordBinding>().let { b ->
        listOf(b.oldPasswordField, b.newPasswordField, b.confirmPasswordField, b.emailField).joinToString("") { it.text.toString() } }

    /** A3: a new rider fills the sign-up form; the server's code is handed on to the OTP screen. */
    @Test
    fun registerOpensOtpVerification() {
        val next = signUpOtpIntent()
        assertEquals(VerifyOtpActivity::class.java.name, next.component!!.className)
        assertEquals(newPhone, next.getStringExtra("mobile_number"))
        assertEquals("Login Signup", next.getStringExtra("launch_type"))
        // The code arrives in otp_number and must be exactly four digits.
        assertTrue(next.getStringExtra("otp_number")!!.matches(Regex("[0-9]{4}")))
    }

    /** A3 checks: each bad field is named under it and keeps submit off; a number already registered shows the server's message. */
    @Test
    fun registerChecks() {
        val (register, submit) = register(newPhone)
        // Five fields are overwritten with bad values after the valid fill, so each error appears
        // on a field that had been valid.
        register.fill(R.id.firstname to "", R.id.email to "dee@", R.id.phone to "619555", R.id.password to "abc", R.id.confpassword to "abd")
        assertEquals(app.getString(R.string.first_name_empty), register.error(R.id.firstname))
        assertEquals(app.getString(R.string.email_error), register.error(R.id.email))
        assertEquals(app.getString(R.string.phone_error), register.error(R.id.phone))
        assertEquals(app.getString(R.string.password_error), register.error(R.id.password))
        assertFalse(submit.isEnabled)
        register.fill(R.id.password to "abc123")
        // With the password valid again, the mismatch between abd and abc123 is reported on
        // confpassword.
        assertEquals(app.getString(R.string.password_not_match), register.error(R.id.confpassword))
        // The e-mail is emptied and must show no error, since it is optional. The phone is
        // replaced by an already registered one, so the form is valid but the server rejects it.
        register.fill(R.id.firstname to "Dee", R.id.email to "", R.id.phone to Backend.newUser().first, R.id.confpassword to "abc123")
        assertNull(register.error(R.id.email))
        assertTrue(submit.isEnabled)
        submit.performClick()
        alert("This mobile number is already registered.")
        // Nothing is started after the rejection.
        assertNull(started(register))
    }

    /** A4: a registered rider asks for a login code by phone and gets the OTP screen. */
    @Test
    fun otpLoginRequestsCode() {
        val (phone, _) = Backend.newUser()
        val screen = Robolectric.buildActivity(LoginWithOTPActivity::class.java, fromLogin(R.id.sign_in_otp)).setup().get()
        screen.binding<MobileBaseBinding>().etInput.setText(phone)
        screen.findViewById<View>(R.id.request_otp).performClick()
        val next = nextStarted(screen)
        assertEquals(VerifyOtpActivity::class.java.name, next.component!!.className)
        assertEquals(phone, next.getStringExtra("mobile_number"))
        assertEquals("Login Signup", next.getStringExtra("launch_type"))
        assertTrue(next.getStringExtra("otp_number")!!.matches(Regex("[0-9]{4}")))
    }

    /** A4 checks: an empty number is named; an unregistered one shows the server's message. */
    @Test
    fun otpLoginChecks() {
        val screen = Robolectric.buildActivity(LoginWithOTPActivity::class.java).setup().get()
        val b = screen.binding<MobileBaseBinding>()
        screen.findViewById<View>(R.id.request_otp).performClick()
        // A click with an empty number puts phone_empty on the input layout.
        assertEquals(app.getString(R.string.phone_empty), b.tilInput.error)
        b.etInput.setText("6190000001")
        screen.findViewById<View>(R.id.request_otp).performClick()
        alert("Mobile number not registered.")
        // After the server's rejection the field error is cleared, and only the alert carries the
        // message.
        assertNull(b.tilInput.error)
    }

    private fun signUpOtpIntent(): Intent {
        val (register, submit) = register(newPhone)
        assertTrue(submit.isEnabled)
        submit.performClick()
        return nextStarted(register)
    }

    /** A5: the code sent at sign-up is verified; the rider is signed in and Home opens. */
    @Test
    fun verifyOtpSignsIn() {
        val verify = verifyScreen(signUpOtpIntent())
        val b = verify.binding<AbstractChangePasswordBinding>()
        // The number handed over in the intent is shown in confirmPasswordLabel.
        assertEquals(newPhone, b.confirmPasswordLabel.text.toString())
        frame()
        // No code is typed, yet submit is on and the verification succeeds, so the boxes must
        // already hold the code that was sent.
        assertTrue(b.titleText.isEnabled)
        b.titleText.performClick()
        val home = nextStarted(verify)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertTrue(store.isUserLoggedIn)
        assertFalse(store.isGuestUser)
        assertEquals("Dee", store.userAccount!!.firstName)
    }

    /** A5 checks: submit is off until four digits are in; a wrong code shows the server's message and signs no one in. */
    @Test
    fun verifyOtpChecks() {
        val intent = signUpOtpIntent()
        val verify = verifyScreen(intent)
        val b = verify.binding<AbstractChangePasswordBinding>()
        b.emailField.setText("")
        frame()
        assertFalse(b.titleText.isEnabled)
        val sent = intent.getStringExtra("otp_number")!!
        // Clearing the last box turns submit off. That box then gets the sent code's last digit
        // plus one, mod 10, so a code ending in 9 gets 0; the code has four digits again but is
        // wrong.
        b.emailField.setText(((sent.last() - '0' + 1) % 10).toString())
        b.titleText.performClick()
        alert("Invalid or expired OTP.")
        assertFalse(store.isUserLoggedIn)
    }

    /** A6: resending replaces the code: the new one fills the boxes and signs the rider in. */
    @Test
    fun resendOtpGivesNewCode() {
        val intent = signUpOtpIntent()
        val verify = verifyScreen(intent)
        val b = verify.binding<AbstractChangePasswordBinding>()
        // oldPasswordLabel is the resend control here, and idleUntil waits for the toast that
        // confirms the resend.
        b.oldPasswordLabel.performClick()
        Backend.idleUntil { ShadowToast.getTextOfLatestToast() == "OTP sent to your mobile number." }
        // The boxes now hold a code other than the first one, and submitting it signs the rider
        // in.
        assertNotEquals(intent.getStringExtra("otp_number"), verify.code())
        b.titleText.performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(verify).component!!.className)
        assertTrue(store.isUserLoggedIn)
    }
}
