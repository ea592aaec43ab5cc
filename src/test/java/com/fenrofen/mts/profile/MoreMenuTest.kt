/*
 * Checks the More tab of Home: what a signed-in user and a guest see, where each row leads, and
 * how choosing a language restarts the app in Spanish and then back in English. openMore builds
 * Home, presses the More tab and returns the shown fragment's binding. splashToHome plays the
 * app's start through the splash screen. shown flattens a screen's visible texts into one string,
 * so whole screens can be compared at once. Tests start Backend but sign in only when they need a
 * user.
 */
package com.fenrofen.mts.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.NavigationMenuBinding
import com.fenrofen.mts.ui.common.activity.WebViewActivity
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.activity.*
import com.fenrofen.mts.ui.splash.SplashActivity
import com.fenrofen.mts.util.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.databinding.DataBindingUtil

@RunWith(RobolectricTestRunner::class)
class MoreMenuTest {
    @Before
    fun setUp() {
        // No sign-in happens here, so each test runs as a guest unless it calls Backend.signIn
        // itself.
        Backend.start()
    }

    /**
     * Defaults to a plain Home intent. The language test passes in the intent the splash started
     * instead.
     */
    private fun openMore(intent: Intent = Intent(app, HomeActivity::class.java)): Pair<HomeActivity, NavigationMenuBinding> {
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        home.findViewById<View>(R.id.navigation_more).performClick()
        // Idling the main looper lets the fragment change started by the tab click finish before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Throws if the container has no fragment, the fragment has no view, or the view has no
        // binding.
        val view = home.supportFragmentManager.findFragmentById(R.id.container)!!.view!!
        return home to DataBindingUtil.findBinding<NavigationMenuBinding>(view)!!
    }

    /** M1: a signed-in user sees the account row with the name (kept up to date); every row opens its screen. */
    @Test
    fun moreMenuRowsOpenTheirScreens() {
        Backend.signIn(app)
        val (home, more) = openMore()
        val signedIn = home.findViewById<View>(R.id.rlSignedIn)
        assertTrue(signedIn.visible())
        assertFalse(home.findViewById<View>(R.id.rlSignIn).visible())
        // The footer shows the stored first and last name.
        assertEquals("Ana Test", more.tvFooter.text.toString())
        // Walks up from the footer's parent until the chain ends, proving the name sits inside the
        // signed-in row.
        assertTrue(generateSequence<android.view.ViewParent>(more.tvFooter.parent) { it.parent }.contains(signedIn as android.view.ViewParent))
        // The subtitle names the current language.
        assertEquals("English", more.tvSubtitle.text.toString())
        for ((row, screen) in listOf(R.id.rlSignedIn to UserManagementActivity::class.java,
                R.id.rlLanguage to LanguageSelectionActivity::class.java,
                R.id.rlAlertsAndDetours to AlertsAndDetoursActivity::class.java,
                R.id.rlAbout to AboutActivity::class.java,
                R.id.rlFaresAndPasses to FaresAndPassesActivity::class.java,
                R.id.rlMapsAndRoutes to MapsAndRoutesActivity::class.java,
                R.id.rlHelp to HelpListActivity::class.java,
                R.id.rlCustFeedback to WebViewActivity::class.java,
                R.id.rlLiveChat to WebViewActivity::class.java)) {
            home.findViewById<View>(row).performClick()
            // The safe call turns a missing start into a failed comparison rather than a null
            // error. Taking the intent off the queue keeps each row's start separate.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity?.target())
        }
        home.findViewById<View>(R.id.rlShare).performClick()
        // Share opens a chooser rather than a named screen, so only the action is checked.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
        // The profile is then edited on a separate screen. The wait proves the More footer picks
        // up the new name while the tab stays open.
        val edit = Robolectric.buildActivity(UpdateProfileActivity::class.java, Intent(app, UpdateProfileActivity::class.java)).setup().get()
        edit.findViewById<android.widget.EditText>(R.id.firstname).setText("Bea")
        frames()
        edit.findViewById<View>(R.id.btnUpdate).performClick()
        Backend.idleUntil { more.tvFooter.text.toString() == "Bea Test" }
    }

    /** M1: a guest sees "Sign in", which opens Login telling it the More tab asked. */
    @Test
    fun guestSignInRowOpensLogin() {
        val (home, _) = openMore()
        assertFalse(home.findViewById<View>(R.id.rlSignedIn).visible())
        home.findViewById<View>(R.id.rlSignIn).performClick()
        val login = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.target())
        assertEquals(BottomNavigationPosition.MORE, login.getSerializableExtra("home_tab_launch"))
    }

    /** The app's start: the splash screen [intent] opens, and the Home it starts after its 2 s. */
    private fun splashToHome(intent: Intent): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Idles a little past the 2 s delay so the splash's delayed start of Home has fired.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100))
        return shadowOf(splash).nextStartedActivity.also { assertEquals(HomeActivity::class.java.name, it.target()) }
    }

    /** The texts a screen shows, in order. */
    private fun shown(view: View): String = when {
        // Any view that is not VISIBLE yields "" for itself and its whole subtree, so hidden and
        // gone rows drop out.
        !view.visible() -> ""
        view is TextView -> view.text.toString()
        // Blank child texts are dropped and the rest joined with ", ". For example, a group
        // holding "Idioma", a hidden view, "English" and "Español" gives "Idioma, English,
        // Español".
        view is android.view.ViewGroup -> (0 until view.childCount).map { shown(view.getChildAt(it)) }.filter { it.isNotBlank() }.joinToString()
        else -> ""
    }

    /** M2 (and H1's locale step): from the start, More → Language → Español stores it and restarts the app from the
     *  splash, with Home's tabs and More's rows in Spanish and Spanish shown as chosen; the server answers in Spanish;
     *  English brings the labels back. */
    @Test
    fun choosingSpanishRestartsTheAppInSpanish() {
        // Starts from the splash, as the app does, so the language chosen later is applied on a
        // real restart.
        val (home, _) = openMore(splashToHome(Intent(app, SplashActivity::class.java)))
        home.findViewById<View>(R.id.rlLanguage).performClick()
        val screen = Robolectric.buildActivity(LanguageSelectionActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertTrue(screen.findViewById<View>(R.id.ivEnglishCheck).visible())
        screen.findViewById<View>(R.id.rlLangSpanish).performClick()
        // The choice is saved under key_language before the restart.
        assertEquals("es", PreferenceHelper.get("key_language", "en", app))
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.target())
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
        // The restarted app is played through the splash again, using the restart intent itself.
        val (es, _) = openMore(splashToHome(restart))
        // The whole decor view is compared, so any row or tab still in English, or out of order,
        // fails here.
        assertEquals("Iniciar sesión, Idioma, Español, Alertas y desvíos, Mapas y rutas, Tarifas y pases, Ayuda, Comentarios de clientes, " +
                "Chat en vivo, Acerca de, Compartir, Seguridad, Planificador, Horarios, Más", shown(es.window.decorView))
        es.findViewById<View>(R.id.rlLanguage).performClick()
        val again = Robolectric.buildActivity(LanguageSelectionActivity::class.java, shadowOf(es).nextStartedActivity).setup().get()
        assertEquals("Idioma, English, Español", shown(again.window.decorView))
        assertTrue(again.findViewById<View>(R.id.ivSpanishCheck).visible())
        assertFalse(again.findViewById<View>(R.id.ivEnglishCheck).visible())
        // DeleteAccountActivity is built without an intent. Its reasons come from the server, so a
        // Spanish first row shows the server answering in the stored language.
        val reasons = deleteReasons(Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get())
        assertEquals("La aplicación no me resulta útil", reasons[0].checkBox.text.toString())
        // Choosing English stores "en" and triggers another restart, which is followed back to
        // Home.
        again.findViewById<View>(R.id.rlLangEnglish).performClick()
        assertEquals("en", PreferenceHelper.get("key_language", "en", app))
        val (en, _) = openMore(splashToHome(shadowOf(again).nextStartedActivity))
        assertEquals("Sign In, Language, English, Alerts and Detours, Maps and Routes, Fares and Passes, Help, Customer Feedback, " +
                "Live Chat, About, Share, Rider Safety, Trip Planner, Schedules, More", shown(en.window.decorView))
    }
}
