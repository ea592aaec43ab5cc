/*
 * Shows the "more" menu screen and forwards each row tap to a presenter, which calls back into the
 * fragment's open and show methods. Those methods launch activities, toggle the signed-in and
 * signed-out rows, or set the footer name and language subtitle. The presenter must be injected
 * through setPresenter before the view is created, because onCreateView starts it once the layout
 * is bound. The fragment also subscribes to the event bus so profile updates refresh the footer.
 * Feedback and live chat pages open in WebViewActivity, with URLs built from serverUrl and the
 * stored language code.
 */
package com.fenrofen.mts.ui.more.fragment

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.NavigationMenuBinding
import com.fenrofen.mts.data.network.api.ApiProvider
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.ui.base.BaseFragment
import com.fenrofen.mts.ui.common.activity.WebViewActivity
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.events.OnProfileUpdate
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.activity.AboutActivity
import com.fenrofen.mts.ui.more.activity.AlertsAndDetoursActivity
import com.fenrofen.mts.ui.more.activity.FaresAndPassesActivity
import com.fenrofen.mts.ui.more.activity.HelpListActivity
import com.fenrofen.mts.ui.more.activity.LanguageSelectionActivity
import com.fenrofen.mts.ui.more.activity.MapsAndRoutesActivity
import com.fenrofen.mts.ui.more.activity.UserManagementActivity
import com.fenrofen.mts.ui.more.contracts.MoreContract
import com.fenrofen.mts.util.PreferenceHelper

/**
 * Acts as both click listener and MoreView, so the presenter drives all navigation and the
 * fragment only performs it.
 */
class MoreFragment : BaseFragment(), View.OnClickListener, MoreContract.MoreView {

    /**
     * Null until onCreateView inflates the layout. Every view update goes through safe calls, so
     * updates that arrive earlier do nothing.
     */
    private var binding: NavigationMenuBinding? = null

    /**
     * Set from outside; while it is null, clicks and start are silently skipped.
     */
    private var presenter: MoreContract.MorePresenter? = null
    override fun setPresenter(presenter: MoreContract.MorePresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with eventBus.unregister(this) in onDestroy. Both calls are tied to the fragment's
        // lifetime, not the view's, so they survive view recreation.
        eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment returns the root view itself.
        binding = DataBindingUtil.inflate<NavigationMenuBinding>(inflater,
            R.layout.fragment_more, container, false)
        setupViews()
        return binding?.root
    }

    private fun setupViews() {
        binding?.clickListener = this
        // Runs after binding is assigned and the listener is set, so any view updates made while
        // starting reach real views instead of no-op safe calls.
        presenter?.start()
    }

    override fun onClick(view: View?) {
        // A null view or an id not listed here falls through with no action.
        when (view?.id) {
            R.id.rlSignedIn -> presenter?.onSignedInClick()
            R.id.rlSignIn -> presenter?.onSignInClick()
            R.id.rlLanguage -> presenter?.onLanguageClick()
            R.id.rlAlertsAndDetours -> presenter?.onAlertsClick()
            R.id.rlAbout -> presenter?.onAboutClick()
            R.id.rlShare -> presenter?.onShareClick()
            R.id.rlFaresAndPasses -> presenter?.onFaresClick()
            R.id.rlMapsAndRoutes -> presenter?.onMapsAndRoutesClick()
            R.id.rlHelp -> presenter?.onHelpClick()
            R.id.rlCustFeedback -> presenter?.onCustomerFeedbackClick()
            R.id.rlLiveChat -> presenter?.onLiveChatClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    public override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    override fun onDismiss() {
    }

    /**
     * Delivered by the event bus registered in onCreate, so updates arrive even while the view is
     * gone, where binding's safe calls absorb them.
     */
    @Subscribe
    fun onProfileUpdate(event: OnProfileUpdate) {
        val account = event.userAccount
        // A null account leaves the footer unchanged; otherwise it uses the same "first last"
        // format as showSignedIn.
        account?.let {
            binding?.tvFooter?.text = "${it.firstName} ${it.lastName}"
        }
    }

    override fun openAbout() {
        startActivity(Intent(context, AboutActivity::class.java))
    }

    override fun openLanguageSelection() {
        startActivity(Intent(context, LanguageSelectionActivity::class.java))
    }

    override fun openAlerts() {
        val intent = Intent(context, AlertsAndDetoursActivity::class.java)
        // Extra keys are plain string literals, so the receiving activity must read the same
        // names.
        intent.putExtra("launch_type", "general_alert")
        startActivity(intent)
    }

    override fun openLogin() {
        val intent = Intent(context, LoginActivity::class.java)
        // Passes the MORE tab position under "home_tab_launch" for the login screen to use.
        intent.putExtra("home_tab_launch", BottomNavigationPosition.MORE)
        startActivity(intent)
    }

    override fun openMapsAndRoutes() {
        startActivity(Intent(context, MapsAndRoutesActivity::class.java))
    }

    override fun openHelp() {
        startActivity(Intent(context, HelpListActivity::class.java))
    }

    override fun openCustomerFeedback() {
        val title = this.getString(R.string.customer_feedback)
        // With a stored code of "en", this yields serverUrl's result followed by
        // "customerfeedback?language=en".
        val url = this.buildApiUrl("customerfeedback?language=%s")
        this.openWebView(title, url)
    }

    override fun shareApp() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, "Install Rider Application")
        share.putExtra(Intent.EXTRA_TEXT, ApiProvider.instance.serverUrl("https://mobileapp.example/app.php/api/v1/share/app"))
        // createChooser always shows the picker titled "Share via", even if a default share app is
        // set.
        startActivity(Intent.createChooser(share, "Share via"))
    }

    override fun openLiveChat() {
        val title = this.getString(R.string.live_chat)
        // "liveChat" has no %s, so String.format returns it unchanged and the language argument is
        // ignored.
        val url = this.buildApiUrl("liveChat")
        this.openWebView(title, url)
    }

    override fun openFares() {
        startActivity(Intent(context, FaresAndPassesActivity::class.java))
    }

    override fun showSignedIn(account: UserAccount) {
        // rowLayout10 and rowLayout11 are toggled as a pair, so exactly one of them is visible
        // after either showSignedIn or showSignedOut.
        binding?.rowLayout10?.visibility = View.GONE
        binding?.rowLayout11?.visibility = View.VISIBLE
        binding?.tvFooter?.text = account.firstName + " " + account.lastName
    }

    override fun showSignedOut() {
        binding?.rowLayout10?.visibility = View.VISIBLE
        binding?.rowLayout11?.visibility = View.GONE
    }

    override fun openUserManagement() {
        startActivity(Intent(context, UserManagementActivity::class.java))
    }

    override fun showLanguage(ifSpanish: Boolean) {
        // False selects the English label; only true selects Spanish.
        if(ifSpanish){
            binding?.tvSubtitle?.text = getString(R.string.spanish)
        }else{
            binding?.tvSubtitle?.text = getString(R.string.english)
        }
    }

    // The endpoint may hold a %s placeholder that receives the stored language code.
    private fun buildApiUrl(endpoint: String): String {
        // The path is appended to whatever serverUrl returns, with no separator added.
        val baseUrl = ApiProvider.instance.serverUrl("https://mobileapp.example/app.php/api/v1/")
        // The stored language is read only when the fragment has a context, with "en" passed as
        // the default.
        val language = context?.let {
            PreferenceHelper.get("key_language",
                    "en", it)
        }
        return baseUrl + String.format(endpoint, language)
    }

    private fun openWebView(title: String, url: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("page_title", title)
        // The page title and URL travel under the "page_title" and "web_view" keys, which
        // WebViewActivity must read.
        intent.putExtra("web_view", url)
        startActivity(intent)
    }

    companion object {
        private val TAG = MoreFragment::class.java.simpleName
        /**
         * Takes no arguments, so the presenter must be supplied through setPresenter before
         * onCreateView for start to run.
         */
        fun create(): MoreFragment {
            return MoreFragment()
        }
    }
}
