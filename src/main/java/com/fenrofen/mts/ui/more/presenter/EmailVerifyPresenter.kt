/*
 * Drives an AccountContract account view: simple actions pass straight through to view methods,
 * while onSignOutClicked and onLanguageClicked each run an asynchronous repository request and
 * turn its callback into view updates. Both requests call setButtonsState with true as the first
 * argument before the call and with false as the first step of either callback, so no outcome
 * leaves it true. A failure of kind ACCOUNT clears the stored session and dismisses the view in
 * both flows.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ResendEmailVerificationResponse
import com.fenrofen.mts.ui.more.contracts.AccountContract

class EmailVerifyPresenter(
    val dataManager: DataRepositoryImpl,
    val view: AccountContract.AccountView
) : AccountContract.AccountPresenter {

    /**
     * Shows the stored account only when one exists; with no account the view is left unchanged.
     */
    override fun onDone() {
        val account = dataManager.userAccount
        if (account != null) {
            view.showAccount(account)
        }
    }

    override fun loadAccount() {
        view.showLoginPrompt()
    }

    override fun logout() {
        view.showSignedOut()
    }

    override fun onSignInClicked() {
        val activeTrip = dataManager.myTripId
        // Passes whether myTripId is non-empty, so an empty id yields showProgress(false).
        view.showProgress(activeTrip.isNotEmpty())
    }

    override fun onSignOutClicked() {
        view.setButtonsState(true, true)
        dataManager.signOut(object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.setButtonsState(false, true)
                // Only a status of exactly 1 counts as success; a null or any other status shows
                // the view's error with no message and keeps the session.
                if (response.status == null || response.status != 1) {
                    view.showError(null)
                } else {
                    dataManager.clearSession()
                    view.showGuestOptions()
                }
            }

            override fun onError(error: Throwable) {
                view.setButtonsState(false, true)
                // The callback is expected to deliver a RetrofitException; any other Throwable
                // makes this cast throw.
                val err = error as RetrofitException
                if (err.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showToast(error.message)
                } else if (err.kind === RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else {
                    // An HTTP 500 shows an error with no message and returns before the body is
                    // parsed; every other kind falls through to reading displayMessage from the
                    // error body, which is null when conversion yields nothing.
                    if (err.kind === RetrofitException.Kind.HTTP) {
                        val errResponse = err.response
                        if (errResponse != null && errResponse.code() == 500) {
                            view.showError(null)
                            return
                        }
                    }
                    val response = err.convertErrorBody(BaseResponse::class.java)
                    view.showError(response?.displayMessage)
                }
            }
        })
    }

    override fun onProfileClicked() {
        view.showSignedIn()
    }

    override fun onLanguageClicked() {
        view.setButtonsState(true, false)
        dataManager.fetchProfile(object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.setButtonsState(false, false)
                // Responses of any other type are ignored once the buttons are reset. The saved
                // emailVerified copies the server value, null included, and the view is told
                // verified only when that value is 1.
                if (response is ResendEmailVerificationResponse) {
                    val account = dataManager.userAccount
                    if (account != null) {
                        account.emailVerified = response.data?.emailVerified
                    }
                    if (account != null) {
                        dataManager.saveUserAccount(account)
                    }
                    view.showMessage(
                        response.displayMessage,
                        response.data?.emailVerified != null && response.data?.emailVerified == 1
                    )
                }
            }

            override fun onError(error: Throwable) {
                view.setButtonsState(false, false)
                val err = error as RetrofitException
                if (err.kind === RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else {
                    view.showMessage(error.message, false)
                }
            }
        })
    }

}
