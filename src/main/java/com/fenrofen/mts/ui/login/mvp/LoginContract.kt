/*
 * Pairs a view and a presenter for submitting one input field; the methods say email but take a
 * parameter named mobile. The view receives its presenter through setPresenter, as
 * ForgotPasswordActivity does.
 */
package com.fenrofen.mts.ui.login.mvp

import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface LoginContract {

    interface LoginView : ValueListener<LoginPresenter> {
        fun showResponse(response: BaseResponse)
        fun showMessage(message: String?)
        fun setSubmitEnabled(enabled: Boolean)
        fun showProgress(show: Boolean)
        fun showFailure(message: String?)
    }

    interface LoginPresenter : SimpleCallback {
        fun submitEmail(mobile: String)
        fun isValidEmail(mobile: String): Boolean
        /**
         * ForgotPasswordActivity calls this on every text change with the whole field text.
         */
        fun onEmailChanged(mobile: String)
    }
}
