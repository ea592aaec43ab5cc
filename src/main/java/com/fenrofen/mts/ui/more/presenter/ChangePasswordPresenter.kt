/*
 * Validates a password-change form field by field and submits the change to the repository.
 * validatePasswords, submitPasswords and verifyPassword each check part of the input, show or
 * clear an error on the matching field, and record the result in three shared flags. cancelChange
 * reads those flags to choose the progress state. changePassword Base64-encodes both passwords in
 * the request before sending it. A status of 1 counts as success, an ACCOUNT failure clears the
 * session and dismisses the view, and other failures become messages.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ChangePasswordRequest
import com.fenrofen.mts.ui.more.contracts.PasswordChangeContract
import com.fenrofen.mts.util.AppUtils

class ChangePasswordPresenter(val view: PasswordChangeContract.PasswordChangeView, val dataManager: DataRepositoryImpl) : PasswordChangeContract.PasswordChangePresenter {
    override fun onDone() {}

    override fun changePassword(request: ChangePasswordRequest) {
        view.setButtonEnabled(true)
        // The request object is changed in place, so passing the same object again would encode
        // values that are already encoded.
        request.currentPassword = request.currentPassword?.let { AppUtils.encodeBase64(it) }
        request.newPassword = request.newPassword?.let { AppUtils.encodeBase64(it) }
        dataManager.changePassword(request, object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.setButtonEnabled(false)
                // Only status 1 counts as success. A null or any other status shows the response's
                // display message.
                if (response.status != null && response.status == 1) {
                    view.showSuccess(response)
                } else {
                    view.showError(response.displayMessage)
                }
            }

            override fun onError(error: Throwable) {
                view.setButtonEnabled(false)
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showError(error.message)
                } else if (networkError.kind === RetrofitException.Kind.ACCOUNT) {
                    // The session is cleared before the dismiss, so the view closes with the
                    // session already gone.
                    dataManager.clearSession()
                    view.onDismiss()
                } else if (networkError.kind === RetrofitException.Kind.HTTP &&
                    networkError.response != null &&
                    networkError.response!!.code() == 500
                ) {
                    view.showMessage(null)
                } else {
                    val baseResponse = networkError.convertErrorBody(BaseResponse::class.java)
                    view.showMessage(baseResponse?.displayMessage)
                }
            }
        })
    }

    /**
     * These validity flags are shared by the three check methods and read together by
     * cancelChange. Each starts false and keeps its last value until a check sets it.
     */
    private var currentPasswordValid = false
    private var newPasswordValid = false
    private var confirmPasswordValid = false

    /**
     * An empty current password flags that field and skips the new-password check, which leaves
     * newPasswordValid as it was. An empty new password is also skipped, and no error is shown for
     * it.
     */
    override fun validatePasswords(currentPassword: String, newPassword: String) {
        if (currentPassword.isNotEmpty()) {
            currentPasswordValid = true
            view.showChangeError(R.id.currPassword, null)
            if (newPassword.isNotEmpty()) {
                if (newPassword != currentPassword) {
                    // Accepts six or more characters, drawn only from letters, digits and the
                    // listed symbols. For example, "abc12" fails because it has five characters,
                    // and "abc 123" fails on the space.
                    if (AppUtils.matchesPattern("^[a-zA-Z0-9!@#\$%^&*()_-]{6,}\$", newPassword)) {
                        newPasswordValid = true
                        view.showChangeError(R.id.newPassword, null)
                    } else {
                        newPasswordValid = false
                        view.showChangeError(R.id.newPassword, R.string.password_error)
                    }
                } else {
                    newPasswordValid = false
                    view.showChangeError(R.id.newPassword, R.string.password_old_new)
                }
            }
        } else {
            currentPasswordValid = false
            view.showChangeError(R.id.currPassword, R.string.password_empty)
        }
    }

    /**
     * Checks the new password in the same order as validatePasswords. The confirmation is checked
     * only once the new password passes. An empty confirmation clears confirmPasswordValid but,
     * unlike verifyPassword, shows no error.
     */
    override fun submitPasswords(newPassword: String, confirmPassword: String, oldPassword: String) {
        if (newPassword.isNotEmpty()) {
            if (newPassword != oldPassword) {
                if (AppUtils.matchesPattern("^[a-zA-Z0-9!@#\$%^&*()_-]{6,}\$", newPassword)) {
                    newPasswordValid = true
                    view.showChangeError(R.id.newPassword, null)
                    if (confirmPassword.isNotEmpty()) {
                        if (newPassword == confirmPassword) {
                            confirmPasswordValid = true
                            view.showChangeError(R.id.confirmPassword, null)
                        } else {
                            confirmPasswordValid = false
                            view.showChangeError(R.id.confirmPassword, R.string.password_not_match)
                        }
                    } else confirmPasswordValid = false
                } else {
                    newPasswordValid = false
                    view.showChangeError(R.id.newPassword, R.string.password_error)
                }
            } else {
                newPasswordValid = false
                view.showChangeError(R.id.newPassword, R.string.password_old_new)
            }
        } else {
            newPasswordValid = false
            view.showChangeError(R.id.newPassword, R.string.password_empty)
        }
    }

    override fun verifyPassword(newPassword: String, confirmPassword: String) {
        if (confirmPassword.isNotEmpty()) {
            if (newPassword == confirmPassword) {
                confirmPasswordValid = true
                view.showChangeError(R.id.confirmPassword, null)
            } else {
                confirmPasswordValid = false
                view.showChangeError(R.id.confirmPassword, R.string.password_not_match)
            }
        } else {
            confirmPasswordValid = false
            view.showChangeError(R.id.confirmPassword, R.string.password_empty)
        }
    }

    override fun cancelChange() {
        // All three flags must be true for progress to be shown. For example, a valid current and
        // new password with an unmatched confirmation shows false.
        if (currentPasswordValid && newPasswordValid && confirmPasswordValid) {
            view.showProgress(true)
        } else {
            view.showProgress(false)
        }
    }
}
