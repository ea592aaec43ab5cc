/*
 * Shows the About screen, whose rows open static server pages in a WebViewActivity. onCreate binds
 * the layout with this activity as the click handler. onClick picks a title and a path template
 * for the tapped row, buildUrl fills the saved language into that template and puts it after the
 * server base, and openWebView starts the web screen with the title and URL.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AboutBinding
import com.fenrofen.mts.data.network.api.ApiProvider
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.activity.WebViewActivity
import com.fenrofen.mts.util.PreferenceHelper

class AboutActivity : BaseActivity(), View.OnClickListener {

    private var binding: AboutBinding? = null

    /**
     * Called when the activity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        // The binding is created before the listener is set, so the layout's clickable views send
        // their taps to onClick.
        binding?.setClickListener(this)
    }

    /**
     * Called when a view has been clicked.
     */
    override fun onClick(view: View?) {
        // A null view or an id not listed here matches no branch, so the tap is ignored.
        when (view?.id) {
            R.id.rlAbout -> {
                val title = getString(R.string.about_mts)
                val url = buildUrl("aboutus?language=%s")
                openWebView(title, url)
            }
            R.id.rlTerms -> {
                val title = getString(R.string.terms2)
                val url = buildUrl("tnc?language=%s")
                openWebView(title, url)
            }
            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * gets url fron predefined string.
     */
    private fun buildUrl(format: String): String {
        val language = PreferenceHelper.get("key_language", "en", this)
        // With no saved language the default en is used, so "aboutus?language=%s" becomes
        // "aboutus?language=en", which is then appended to the base string returned by
        // ApiProvider.
        val url = String.format(format, language)
        return ApiProvider.instance.serverUrl("https://mobileapp.transit.example/app.php/api/v1/") + url
    }

    /**
     * starts activity to show static pages through web views.
     */
    private fun openWebView(title: String, url: String) {
        // The title and URL travel as string extras, so the target screen must read them under
        // these same keys.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("page_title", title)
        intent.putExtra("web_view", url)
        startActivity(intent)
    }

}
