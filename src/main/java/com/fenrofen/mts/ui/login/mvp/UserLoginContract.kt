/*
 * Pairs a view and a presenter for logging in with a UserLoginRequest. The presenter validates,
 * logs in, retries and tracks the enabled and remember-me flags. The view shows success, per-field
 * errors, error codes, progress, messages and failures.
 */
package com.fenrofen.mts.ui.login.mvp

import com.fenrofen.mts.data.network.model.UserLoginRequest
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface UserLoginContract {

    interface UserLoginView : ValueListener<UserLoginPresenter> {
        fun showMessage(message: String?)
        /**
         * The field is named by a string, which the view must match to its own inputs.
         */
        fun showFieldError(field: String, message: String)
        fun showLoginSuccess(response: UserLoginResponse)
        fun setSubmitEnabled(enabled: Boolean)
        /**
         * errorId is nullable, so an implementation must handle a code that arrives without an id.
         */
        fun showErrorCode(errorCode: Int, errorId: Int?)
        fun showProgress(show: Boolean)
        fun showFailure(message: String?)
    }

    interface UserLoginPresenter : SimpleCallback {
        fun login(userLoginRequest: UserLoginRequest)
        fun isValid(userLoginRequest: UserLoginRequest): Boolean
        fun onEnabledChanged(enabled: Boolean)
        fun onLoginRetry(userLoginRequest: UserLoginRequest)
        fun onRememberChanged(remember: Boolean)
    }
}
