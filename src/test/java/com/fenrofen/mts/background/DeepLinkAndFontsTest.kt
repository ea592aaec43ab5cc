/*
 * Checks that a shared track link goes through the manifest to TrackDeepLinkActivity, which
 * forwards it to the designee view or, when the link's trip is the one stored on the device, to
 * the rider's own trip screen. Also checks that the login screen's text uses typefaces from
 * AppUtils.getTypeface and that repeated calls return the same objects. Each test starts with
 * Backend.start().
 */
package com.fenrofen.mts.background

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Typeface
import android.net.Uri
import android.view.ViewGroup
import com.fenrofen.mts.Backend
import com.fenrofen.mts.binding.ActivityLoginBinding
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackDeepLinkActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackDesigneeActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackMeActivity
import com.fenrofen.mts.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkAndFontsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { Backend.start() }

    /** Opens a link as the system does: the VIEW intent resolved through the manifest; returns what the screen started. */
    private fun open(link: String): Intent {
        // Links opened from a browser carry CATEGORY_BROWSABLE, and an intent filter only matches
        // if it declares every category the intent carries.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The !! fails the test when no activity matches the link.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(TrackDeepLinkActivity::class.java.name, target.name)
        // The activity class comes from the manifest match, not from a hard-coded class.
        val activity = Robolectric.buildActivity(Class.forName(target.name) as Class<Activity>, view).setup().get()
        // The deep-link screen finishes once it has forwarded the link.
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test fun sharedTrackLinkOpensDesigneeViewOrOwnTrip() {
        Backend.signIn(app)
        // A trip started on the server, returned under "data" with its tripId and sharableLink.
        val trip = Backend.call("POST", "trackme/start", mapOf("originLat" to 32.71, "originLong" to -117.16), SharedPrefsStore(app).userAccount!!.token).getAsJsonObject("data")
        val link = trip.get("sharableLink").asString
        assertTrue(link.startsWith("https://mobileapp.transit.example/app.php/api/v1/track?tripId="))

        // No trip is stored yet, so the link opens the designee view for that trip id.
        val designee = open(link)
        assertEquals(TrackDesigneeActivity::class.java.name, designee.component!!.className)
        assertEquals(trip.get("tripId").asString, designee.getStringExtra("my_trip_id"))

        // With the same trip stored as the user's own, the same link must open TrackMe as an
        // ongoing trip.
        SharedPrefsStore(app).setMyTripId(trip.get("tripId").asString)
        SharedPrefsStore(app).setMyTripIdSharableLink(link)
        val own = open(link)
        assertEquals(TrackMeActivity::class.java.name, own.component!!.className)
        assertTrue(own.getBooleanExtra("is_ongoing", false))
        assertEquals(link, own.getStringExtra("my_trip_id_sharable_link"))
    }

    @Test fun screensUseRobotoFontsFromAssets() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()
        // The binding is found through the first child of the content view.
        val b = DataBindingUtil.getBinding<ActivityLoginBinding>(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // Runs pending binding adapters, so the typefaces are set before they are read.
        b.executePendingBindings()
        val medium = AppUtils.getTypeface(app, "medium")
        // assertSame compares identity, so getTypeface must return a cached Typeface and not load
        // a new one per call.
        assertSame(medium, b.tvForgetPassword.typeface)
        assertSame(AppUtils.getTypeface(app, "regular"), b.usernameLayout.typeface)
        // An unknown style name such as "other" gives the same object as "regular".
        assertSame(AppUtils.getTypeface(app, "regular"), AppUtils.getTypeface(app, "other"))
        listOf(Typeface.DEFAULT, AppUtils.getTypeface(app, "regular"), AppUtils.getTypeface(app, "bold")).forEach { assertNotSame(medium, it) }
    }
}
