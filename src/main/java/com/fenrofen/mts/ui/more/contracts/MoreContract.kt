/*
 * Pairs a view interface, which opens destinations and shows sign-in and language state, with a
 * presenter interface made of start and click handlers, the view being a ValueListener of the
 * presenter type.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.ui.base.ValueListener

interface MoreContract {
    interface MoreView : ValueListener<MorePresenter> {
        fun openAbout()
        fun openLanguageSelection()
        fun openAlerts()
        fun openLogin()
        fun openMapsAndRoutes()
        fun openHelp()
        fun openCustomerFeedback()
        fun shareApp()
        fun openLiveChat()
        fun openFares()
        /**
         * Counterpart of showSignedOut; only the signed-in state carries a UserAccount.
         */
        fun showSignedIn(account: UserAccount)
        fun showSignedOut()
        fun openUserManagement()
        fun showLanguage(ifSpanish: Boolean)
    }

    interface MorePresenter {
        fun start()
        fun onSignedInClick()
        fun onSignInClick()
        fun onLanguageClick()
        fun onAlertsClick()
        fun onAboutClick()
        fun onShareClick()
        fun onFaresClick()
        fun onMapsAndRoutesClick()
        fun onHelpClick()
        fun onCustomerFeedbackClick()
        fun onLiveChatClick()
    }
}
