/*
 * Validates a profile form field by field and submits it, keeping one validity flag per field and
 * enabling the submit button only when all four are true. The validators update their flag and
 * show or clear an inline error on the matching view id; cancelRegistration must be called after
 * them to recompute the button state. registerUser sends the request and on success copies its
 * fields into the stored account, branching on whether the server reports a phone update.
 * resetForm refreshes the email-verified status, saves it and broadcasts it on the EventBus as
 * OnEmailVerify.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ResendEmailVerificationResponse
import com.fenrofen.mts.data.network.model.UpdateProfileResponse
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnEmailVerify
import com.fenrofen.mts.ui.more.contracts.RegisterContract
import com.fenrofen.mts.util.AppUtils

class ProfilePresenter(
    val view: RegisterContract.RegisterView,
    val dataManager: DataRepository
) : RegisterContract.RegisterPresenter {
    /**
     * Flags start false except emailValid, because an empty email is accepted, so the button stays
     * disabled until validatePassword, validatePhone and validateZip have each passed at least
     * once.
     */
    private var phoneValid = false
    private var emailValid = true
    private var firstNameValid = false
    private var lastNameValid = false

    override fun onDone() {
        val account = dataManager.userAccount
        if (account != null) {
            view.showAccount(account)
        }
    }

    override fun cancelRegistration() {
        if (phoneValid && emailValid && firstNameValid && lastNameValid) {
            view.setButtonEnabled(true)
        } else {
            view.setButtonEnabled(false)
        }
    }

    override fun validateEmail(email: String) {
        if (email.length > 0) {
            if (AppUtils.matchesPattern(
                    "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
                    email
                )
            ) {
                emailValid = true
                view.showRegisterError(R.id.email, null)
            } else {
                emailValid = false
                view.showRegisterError(R.id.email, R.string.email_error)
            }
        } else {
            emailValid = true
            view.showRegisterError(R.id.email, null)
        }
    }

    /**
     * Only checks that fname is non-empty; a single space passes, since the value is not trimmed.
     */
    override fun validatePassword(fname: String) {
        if (fname.length > 0) {
            firstNameValid = true
            view.showRegisterError(R.id.firstname, null)
        } else {
            firstNameValid = false
            view.showRegisterError(R.id.firstname, R.string.first_name_empty)
        }
    }

    override fun validatePhone(lname: String) {
        if (lname.length > 0) {
            lastNameValid = true
            view.showRegisterError(R.id.lastname, null)
        } else {
            lastNameValid = false
            view.showRegisterError(R.id.lastname, R.string.last_name_empty)
        }
    }

    /**
     * Requires exactly ten digits: "5551234567" passes, while "555-123-4567" (length 12) and a
     * nine-digit value fail.
     */
    override fun validateZip(mobile: String) {
        if (mobile.length == 10 && AppUtils.matchesPattern("^[0-9]{10}$", mobile)) {
            phoneValid = true
            view.showRegisterError(R.id.phone, null)
        } else {
            phoneValid = false
            view.showRegisterError(R.id.phone, R.string.phone_error)
        }
    }

    override fun registerUser(request: UserRegisterRequest) {
        view.showProgress(true)
        dataManager.registerUser(request, object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                if (response is UpdateProfileResponse) {
                    // A null phoneUpdated or any value other than 1 means the phone was not
                    // changed, so every field, phone included, is written and saved at once and
                    // the result is shown with true.
                    if (response.data?.phoneUpdated == null || response.data?.phoneUpdated != 1) {
                        val account = dataManager.userAccount
                        if (account != null) {
                            account.firstName = request.firstName
                            account.lastName = request.lastName
                            // emailVerified is reset to 0 only when a non-empty email differs from
                            // the stored one; an unchanged or empty email keeps the current flag,
                            // although the email itself is still overwritten.
                            if (request.email != null && request.email!!.length > 0 && request.email != account.email) {
                                account.emailVerified = 0
                            }
                            account.email = request.email
                            account.phone = request.phone
                            dataManager.saveUserAccount(account)
                            view.showRegisterResult(response, account, true)
                        }
                    } else {
                        // Phone changed: the new number is only set after saving and is passed on with the OTP
                        if (request.phone != null) {
                            val account = dataManager.userAccount
                            if (account != null) {
                                account.firstName = request.firstName
                                account.lastName = request.lastName
                                if (request.email != null && request.email!!.length > 0 && request.email != account.email) {
                                    account.emailVerified = 0
                                }
                                account.email = request.email
                                dataManager.saveUserAccount(account)
                                view.showRegisterResult(response, account, false)
                                account.phone = request.phone
                                // A missing OTP becomes an empty string, so showAccountWithMessage
                                // always receives a non-null message.
                                val message: String =
                                    if (response.data?.otp == null) "" else response.data?.otp!!
                                view.showAccountWithMessage(account, message)
                            }
                        }
                    }
                }
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                // CONNECTIVITY shows a toast, ACCOUNT clears the session and dismisses the view,
                // and other kinds, apart from the HTTP 500 case below, show displayMessage from
                // the parsed error body.
                val err = error as RetrofitException
                if (err.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showToast(error.message)
                } else if (err.kind === RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else {
                    if (err.kind === RetrofitException.Kind.HTTP) {
                        val errResponse = err.response
                        if (errResponse != null && errResponse.code() == 500) {
                            return
                        }
                    }
                    val response = err.convertErrorBody(BaseResponse::class.java)
                    view.showError(response?.displayMessage)
                }
            }
        })
    }

    override fun resetForm() {
        view.showProgress(true)
        dataManager.fetchProfile(object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.showProgress(false)
                if (response is ResendEmailVerificationResponse) {
                    val account = dataManager.userAccount
                    if (account != null) {
                        account.emailVerified = response.data?.emailVerified

                    }
                    if (account != null) {
                        dataManager.saveUserAccount(account)
                    }
                    // The verified flag is true only for emailVerified equal to 1; the event is
                    // posted before showMessageState runs.
                    val event =
                        OnEmailVerify(response.data?.emailVerified != null && response.data?.emailVerified == 1)
                    EventBus.getInstance()
                        .post(event)
                    view.showMessageState(
                        response.displayMessage,
                        response.data?.emailVerified != null && response.data?.emailVerified == 1
                    )
                }
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                val err = error as RetrofitException
                if (err.kind === RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else {
                    // Failures other than ACCOUNT report the error message with verified false,
                    // whatever the stored flag holds.
                    view.showMessageState(error.message, false)
                }
            }
        })
    }

}
