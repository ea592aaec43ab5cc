/*
 * Tests the pages opened in WebViewActivity: About, Terms and the privacy link carry the stored
 * language, the More rows open feedback and live chat and share the app link, and the web screen
 * handles tel: links and a load timeout. The loaded helper builds the web screen from the recorded
 * intent and reads the URL its web view loaded. It also makes a real HTTP request to that URL
 * against the backend, so a page the server does not serve fails there. setUp restarts Backend
 * before each test.
 */
package com.fenrofen.mts.more

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceRequest
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractWebViewBinding
import com.fenrofen.mts.binding.FormBinding
import com.fenrofen.mts.ui.common.activity.WebViewActivity
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.more.activity.AboutActivity
import com.fenrofen.mts.ui.register.activity.RegisterActivity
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
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    private val app = RuntimeEnvironment.getApplication()
    @Before fun setUp() = fresh()

    /** Opens the WebViewActivity an intent names and returns the URL its web view loaded, after checking the server serves it. */
    private fun loaded(intent: Intent): String {
        // open checks that the intent names WebViewActivity, and the shadow web view records the
        // last URL it loaded.
        val url = shadowOf(open(WebViewActivity::class.java, intent).binding<AbstractWebViewBinding>().webView).lastLoadedUrl
        // Requires an HTTP 200 from the server for the URL the screen loaded.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        return url
    }

    /** M6: About and Terms load the setting's pages in the stored language; Register's privacy link too. */
    @Test
    fun aboutTermsAndPrivacyPages() {
        // Stores es under key_language; every page URL must then end in language=es.
        PreferenceHelper.set("key_language", "es", app)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.rlAbout).performClick()
        assertEquals(api("aboutus?language=es"), loaded(shadowOf(about).nextStartedActivity))
        about.findViewById<View>(R.id.rlTerms).performClick()
        assertEquals(api("tnc?language=es"), loaded(shadowOf(about).nextStartedActivity))

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val terms = register.binding<FormBinding>().termsText
        (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).last().onClick(terms) }
        assertEquals(api("privacypolicy?language=es"), loaded(shadowOf(register).nextStartedActivity))
    }

    /** M7 + M8 + M9: the More rows open the feedback form and live chat and share the app link, all on the setting's host. */
    @Test
    fun feedbackChatAndShareFromMore() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        home.findViewById<View>(R.id.navigation_more).performClick()
        // Lets the More fragment attach so its rows can be found.
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.rlCustFeedback).performClick()
        // No language is stored in this test, and the feedback URL is expected to use en.
        assertEquals(api("customerfeedback?language=en"), loaded(shadowOf(home).nextStartedActivity))
        home.findViewById<View>(R.id.rlLiveChat).performClick()
        // The live chat URL has no language parameter.
        assertEquals(api("liveChat"), loaded(shadowOf(home).nextStartedActivity))

        home.findViewById<View>(R.id.rlShare).performClick()
        // Sharing starts a chooser that wraps the real ACTION_SEND intent in EXTRA_INTENT.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Install Rider Application", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(api("share/app"), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** WebViewActivity rules: a tel: link opens the dialer; a page that does not finish in 60 s shows the network message and OK closes it. */
    @Test
    fun telLinksAndLoadTimeout() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)
                .putExtra("page_title", "About").putExtra("web_view", api("aboutus?language=en"))).setup().get()
        val view = web.binding<AbstractWebViewBinding>().webView
        assertEquals("About", web.binding<AbstractWebViewBinding>().titleLabel.text.toString())
        // A hand-made request for a tel: URL, so the web view client can be called without any
        // page navigating.
        val tel = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("tel:6192331234")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The client must report the URL as handled and start the dialer instead of loading it.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, tel))
        val dial = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:6192331234", dial.dataString)

        // Moves the main looper clock 61 s ahead, just past the 60 s limit, so the timeout posted
        // when loading began fires without the page finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(web.getString(R.string.please_check_network), latestAlert())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the OK click run, after which the screen must be finishing.
        idle()
        assertTrue(web.isFinishing)
    }
}
