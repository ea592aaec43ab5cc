/*
 * Declares the account screen's view and presenter pair. The presenter reacts to sign-in,
 * sign-out, profile and language taps, and loads the account or logs out. The view shows progress,
 * messages, the account, and the signed-in, signed-out, guest or login-prompt state.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface AccountContract {
    interface AccountView : ValueListener<AccountPresenter> {
        fun showProgress(show: Boolean)
        /**
         * Enabled and visible are separate flags, so buttons can be shown while disabled.
         */
        fun setButtonsState(enabled: Boolean, visible: Boolean)
        fun showToast(message: String?)
        fun showError(message: String?)
        fun showSignedOut()
        fun showSignedIn()
        fun showMessage(message: String?, visible: Boolean)
        fun showAccount(account: UserAccount)
        fun showGuestOptions()
        fun showLoginPrompt()
    }

    interface AccountPresenter : SimpleCallback {
        fun onSignInClicked()
        fun onSignOutClicked()
        fun loadAccount()
        fun logout()
        fun onProfileClicked()
        fun onLanguageClicked()
    }
}
