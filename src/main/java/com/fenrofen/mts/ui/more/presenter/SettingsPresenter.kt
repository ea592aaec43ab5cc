package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.ui.more.contracts.MoreContract

/**
 * Presenter for the settings screen. It registers itself with the view as soon as it is
 * constructed.
 */
class SettingsPresenter (
    private val dataManager: DataRepositoryImpl,
    private val view : MoreContract.MoreView) : MoreContract.MorePresenter {
    /**
     * The view receives this instance before the constructor returns.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Loads the account first, then the language.
     */
    override fun start() {
        loadAccount()
        loadLanguage()
    }

    override fun openAccount() {
        view.navigateToAccount()
    }

    override fun openHelp() {
        view.navigateToHelp()
    }

    override fun openContact() {
        view.navigateToContact()
    }

    override fun openFares() {
        view.navigateToFares()
    }

    override fun openStops() {
        view.navigateToStops()
    }

    override fun openLanguage() {
        view.navigateToLanguage()
    }

    override fun openTrolleyLines() {
        view.navigateToTrolleyLines()
    }

    override fun openAbout() {
        view.navigateToAbout()
    }

    override fun openAlerts() {
        view.navigateToAlerts()
    }

    override fun openRoutes() {
        view.navigateToRoutes()
    }

    override fun openSupport() {
        view.navigateToSupport()
    }

    private fun loadAccount() {
        // If the user is logged in but userAccount is null, neither the account nor the guest view
        // is shown.
        if (dataManager.isUserLoggedIn) {
            val account = dataManager.userAccount
            account?.let { view.showAccount(it) }
        } else {
            view.showGuestAccount()
        }
    }

    private fun loadLanguage() {
        val lang = dataManager.language
        // A null language is treated as "en", and only "es" passes true.
        if (lang ?: "en" == "es") {
            view.showLanguage(true)
        } else {
            view.showLanguage(false)
        }
    }
}
