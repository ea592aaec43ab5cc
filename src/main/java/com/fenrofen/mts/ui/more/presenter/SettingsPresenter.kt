/*
 * Drives the settings menu. Each click handler just asks the view to open the matching screen or
 * action, and start fills in the account and language state from the repository.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.ui.more.contracts.MoreContract

class SettingsPresenter (
    private val dataManager: DataRepositoryImpl,
    private val view : MoreContract.MoreView) : MoreContract.MorePresenter {
    /**
     * Registers itself with the view during construction, so the view must already accept
     * setPresenter when this object is built.
     */
    init {
        view.setPresenter(this)
    }

    override fun start() {
        loadAccount()
        loadLanguage()
    }

    override fun onSignedInClick() {
        view.openUserManagement()
    }

    override fun onHelpClick() {
        view.openHelp()
    }

    override fun onCustomerFeedbackClick() {
        view.openCustomerFeedback()
    }

    override fun onFaresClick() {
        view.openFares()
    }

    override fun onShareClick() {
        view.shareApp()
    }

    override fun onLanguageClick() {
        view.openLanguageSelection()
    }

    override fun onSignInClick() {
        view.openLogin()
    }

    override fun onAboutClick() {
        view.openAbout()
    }

    override fun onAlertsClick() {
        view.openAlerts()
    }

    override fun onMapsAndRoutesClick() {
        view.openMapsAndRoutes()
    }

    override fun onLiveChatClick() {
        view.openLiveChat()
    }

    private fun loadAccount() {
        // A logged-in user whose account is null gets neither the signed-in nor the signed-out
        // state.
        if (dataManager.isUserLoggedIn) {
            val account = dataManager.userAccount
            account?.let { view.showSignedIn(it) }
        } else {
            view.showSignedOut()
        }
    }

    private fun loadLanguage() {
        val lang = dataManager.language
        // Elvis binds tighter than ==, so a null language counts as "en", and only "es" passes
        // true.
        if (lang ?: "en" == "es") {
            view.showLanguage(true)
        } else {
            view.showLanguage(false)
        }
    }
}
