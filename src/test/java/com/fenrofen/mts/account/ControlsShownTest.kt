/*
 * Checks that the sign-in, rider-safety and trip-results screens show their controls on a fixed
 * phone-sized configuration, with Geo installed as a shadow. Each test reaches its screen through
 * the app's own clicks, then opens the intent each screen started as the next activity. It then
 * applies seen, labelled or masked to the views it names. seen asks for a shown view with a
 * non-zero size and some text, hint or image; labelled searches the whole decor view for
 * TextInputLayouts; masked checks the transformation method of the given fields.
 */
package com.fenrofen.mts.account

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.text.method.PasswordTransformationMethod
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractChangePasswordBinding
import com.fenrofen.mts.binding.AbstractProfileBinding
import com.fenrofen.mts.binding.BaseDetailsBinding
import com.fenrofen.mts.binding.BaseTripBinding
import com.fenrofen.mts.binding.CoordinatorBinding
import com.fenrofen.mts.binding.MobileBaseBinding
import com.fenrofen.mts.binding.ProfileFormBinding
import com.fenrofen.mts.binding.SafetyToolsBinding
import com.fenrofen.mts.ridersafety.Safety
import com.fenrofen.mts.tripplanner.Geo
import com.fenrofen.mts.ui.common.ActionBottomSheet
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.login.activity.LoginWithOTPActivity
import com.fenrofen.mts.ui.more.activity.ChangePasswordActivity
import com.fenrofen.mts.ui.more.activity.UserManagementActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackDesigneeCompletedActivity
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.TravelPrefData
import com.fenrofen.mts.ui.tripplanner.activity.TripResultsActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Issue 16: the controls and texts the code shows are on a phone screen with a size, a label or an icon. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = [Geo::class])
class ControlsShownTest {
    /**
     * A getter, so each use reads the application of the current test's sandbox rather than one
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Must run before any activity is built: it points the server setting at this sandbox's
        // backend and drops the database and event bus singletons an earlier test's application
        // made.
        Backend.start()
    }

    /** [v] is shown, has a size and shows something: its text or hint, or its image. */
    private fun seen(v: View) {
        // frame() runs before any reading, so isShown and the size are taken after it rather than
        // straight after the click or edit that preceded the call.
        frame()
        assertTrue("$v is hidden", v.isShown)
        assertTrue("$v has no size", v.width > 0 && v.height > 0)
        // A TextView passes when either its text or its hint is non-blank, so an empty input that
        // has a hint counts as showing something.
        if (v is TextView) assertFalse("$v is blank", v.text.isBlank() && v.hint.isNullOrBlank())
        if (v is ImageView) assertNotNull("$v has no image", v.drawable)
    }

    /**
     * The class is resolved from the intent's component name and the same intent is passed in, so
     * its extras reach the new screen; component!! fails for an intent without an explicit
     * component.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Every input of the screen has its label. */
    private fun labelled(screen: Activity) {
        // The depth-first search stops at the first TextInputLayout on each branch, so layouts
        // nested inside one are not counted; a view that is not a group yields nothing.
        fun inputs(v: View): List<TextInputLayout> = if (v is TextInputLayout) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { inputs(g.getChildAt(it)) } } ?: emptyList()
        val fields = inputs(screen.window.decorView)
        // A screen with no TextInputLayout fails here, so the per-field hint check below cannot
        // pass on an empty list.
        assertTrue(screen.localClassName, fields.isNotEmpty())
        fields.forEach { assertFalse(screen.localClassName, it.hint.isNullOrBlank()) }
    }

    /** The screen's password fields hide what is typed. */
    private fun masked(screen: Activity, vararg ids: Int) =
        ids.forEach { assertTrue(screen.findViewById<TextView>(it).transformationMethod is PasswordTransformationMethod) }

    /** A1, A3, A4, A7, A8: the sign-in screens label their inputs and hide passwords; each one's back arrow shows (generated mode: the only way home). */
    @Test
    fun accountScreensLabelInputsAndShowBack() {
        // Each link is clicked on the same login activity, and the intent it started is opened as
        // its own screen. new_user leads to the screen with the two password fields; the other two
        // links are checked for their back arrow.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        labelled(login)
        masked(login, R.id.password)
        for (link in listOf(R.id.new_user, R.id.sign_in_otp, R.id.forgot_pass)) {
            login.findViewById<View>(link).performClick()
            val screen = open<Activity>(started(login)!!)
            labelled(screen)
            if (link == R.id.new_user) masked(screen, R.id.password, R.id.confpassword)
            if (link != R.id.new_user) seen(screen.findViewById(R.id.ivBack))
        }
        // The change-password screen is opened with the generated-password extras, which is the
        // case whose back arrow is checked here.
        val change = open<ChangePasswordActivity>(Intent(app, ChangePasswordActivity::class.java)
            .putExtra("is_generated_password", true).putExtra("generated_password", "Temp1234"))
        labelled(change)
        masked(change, R.id.currPassword, R.id.newPassword, R.id.confirmPassword)
        seen(change.findViewById(R.id.ivBack))
    }

    /** A6: the OTP screen names what it asks and shows its back and resend controls. */
    @Test
    fun verifyOtpShowsResendAndBack() {
        val otpLogin = Robolectric.buildActivity(LoginWithOTPActivity::class.java).setup().get()
        // newUser registers and verifies a fresh phone, so the code is requested for an existing
        // account.
        otpLogin.binding<MobileBaseBinding>().etInput.setText(Backend.newUser().first)
        otpLogin.findViewById<View>(R.id.request_otp).performClick()
        // The OTP screen is read through the change-password binding; its labels, title and the
        // first child of oldPasswordLayout are the views checked.
        val b = open<Activity>(nextStarted(otpLogin)).binding<AbstractChangePasswordBinding>()
        listOf(b.subtitleText, b.confirmPasswordLabel, b.oldPasswordLabel, b.titleText, b.oldPasswordLayout.getChildAt(0)).forEach { seen(it) }
    }

    /** A11, A13: editing a profile with an unverified e-mail labels the fields and shows the verify link. */
    @Test
    fun editProfileShowsVerifyEmail() {
        Backend.signIn(app)
        // The account in Safety.prefs is rewritten with an e-mail and emailVerified 0 before
        // UserManagementActivity is built, so the screen sets up with an unverified address.
        Safety.prefs.saveUserAccount(Safety.prefs.userAccount!!.apply { email = "ana@example.com"; emailVerified = 0 })
        val account = Robolectric.buildActivity(UserManagementActivity::class.java).setup().get()
        // Clicking titleLabel starts the edit screen, which is then opened from the started
        // intent.
        account.binding<AbstractProfileBinding>().titleLabel.performClick()
        val edit = open<Activity>(shadowOf(account).nextStartedActivity)
        labelled(edit)
        seen(edit.findViewById(R.id.tvVerifyEmail))
    }

    /**
     * Builds Home, taps the rider-safety navigation item, then finds the fragment by its tag. The
     * binding comes from the fragment's root view, so the tab must have made its view by the time
     * Safety.settle returns.
     */
    private fun riderSafetyTab(): Pair<HomeActivity, SafetyToolsBinding> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_rider_safety).performClick()
        Safety.settle()
        return home to DataBindingUtil.getBinding(home.supportFragmentManager.findFragmentByTag("RiderSafetyFragment")!!.view!!)!!
    }

    /** R8, R9, R11: the picked destination shows while planning; once the trip starts, End Trip and Share show and Start Trip goes. */
    @Test
    fun trackMeShowsDestinationThenEndTripAndShare() {
        // The sign-in, a stored contact and the location state are set up before Home is built, so
        // the tab opens with them.
        val token = Safety.signIn().second
        Safety.storeContacts(Safety.addContact(token, "Bo", "6195550000"))
        Safety.locationOn()
        val (home, tab) = riderSafetyTab()
        tab.trackMeLayout.performClick()
        val screen = open<Activity>(nextStarted(home))
        Safety.fix(screen, 32.7157, -117.1611)
        var map: GoogleMap? = null
        ((screen as FragmentActivity).supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        Safety.settle()
        // Geo.line is set before the camera moves, so the address found after the move is this
        // string; the title is then compared with it.
        Geo.line = "100 Park Blvd, San Diego, CA 92101"
        map!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(32.7073, -117.1566)))
        Safety.settle()
        val b = Safety.bindingOf<BaseTripBinding>(screen)
        seen(b.titleText)
        assertEquals(Geo.line, b.titleText.text.toString())
        seen(b.primaryText)
        seen(screen.findViewById(R.id.btnStartTrip))
        screen.findViewById<View>(R.id.btnStartTrip).performClick()
        // The start-trip answer comes from a background thread, so idleUntil runs the main looper
        // until a trip id is stored; settle then lets the screen update.
        Backend.idleUntil { Safety.prefs.myTripId.isNotEmpty() }
        Safety.settle()
        listOf(R.id.btnEndTrip, R.id.tvShare, R.id.ivBack).forEach { seen(screen.findViewById(it)) }
        // isShown is read directly instead of calling seen, because here the start button must be
        // hidden.
        assertFalse(screen.findViewById<View>(R.id.btnStartTrip).isShown)
    }

    /** R3: the message form labels its inputs; Send shows and is on once a message is typed. */
    @Test
    fun contactSecurityShowsSend() {
        val (home, tab) = riderSafetyTab()
        tab.contactLayout.performClick()
        Safety.settle()
        (home.supportFragmentManager.findFragmentByTag(ActionBottomSheet::class.java.name) as ActionBottomSheet).view!!
            .findViewById<View>(R.id.rlLayoutTwo).performClick()
        val form = Safety.bindingOf<ProfileFormBinding>(open(shadowOf(home).nextStartedActivity))
        // A message is typed into emailInput, and then headerText's enabled state is read.
        form.emailInput.setText("Someone is following me")
        listOf(form.emailInput, form.phoneInput, form.clearIcon, form.headerText).forEach { seen(it) }
        assertTrue(form.headerText.isEnabled)
    }

    /** R12: the trip-completed screen says so. */
    @Test
    fun tripCompletedShowsItsTexts() {
        // Built from a plain intent with no extras. The first child of contentFrame must hold
        // exactly two children, and each of them must pass seen.
        val done = Robolectric.buildActivity(TrackDesigneeCompletedActivity::class.java, Intent(app, TrackDesigneeCompletedActivity::class.java)).setup().get()
        val texts = Safety.bindingOf<CoordinatorBinding>(done).contentFrame.getChildAt(0) as ViewGroup
        assertEquals(2, texts.childCount)
        (0 until texts.childCount).forEach { seen(texts.getChildAt(it)) }
    }

    /** T6, T7: the results name their travel modes and show back and swap; the error label sits in the error container the screen shows and hides. */
    @Test
    fun tripResultsNameModes() {
        // The bundle carries both ends by name and coordinates, depart mode with timestamp 0, all
        // travel modes and the best-route preference; it is passed under search_bundle.
        val bundle = Bundle().apply {
            putString("source", "Santa Fe Depot"); putString("destination", "City College")
            putParcelable("source_latlng", LatLng(32.7163, -117.1697)); putParcelable("destination_latlng", LatLng(32.7167, -117.1565))
            putBoolean("is_depart", true); putLong("timestamp", 0)
            putSerializable("travel_mode", TravelModeData.ALL); putSerializable("travel_preference", TravelPrefData.BEST_ROUTE)
        }
        val results = Robolectric.buildActivity(TripResultsActivity::class.java,
            Intent(app, TripResultsActivity::class.java).putExtra("search_bundle", bundle)).setup().get()
        // Waits until the latest dialog is closed or there is none. `!= true` lets a null dialog
        // end the wait as well, so the loop does not spin when no loading dialog was shown.
        Backend.idleUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        val b = results.binding<BaseDetailsBinding>()
        listOf(b.titleLabel, b.subtitleLabel, b.actionText, b.noteText, b.listIcon, b.timeIcon).forEach { seen(it) }
        // valueLabel is checked only for its parent, not with seen, because its container is the
        // one the screen hides.
        assertEquals(b.detailsLayout, b.valueLabel.parent)
    }
}
