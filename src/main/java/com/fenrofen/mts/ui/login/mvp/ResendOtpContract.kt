/*
 * Pairs a view and a presenter for resending an OTP to a phone number. The presenter validates and
 * sends the phone, and the view shows the ResendSignUpOtpResponse, a phone error, loading or
 * progress state, messages and failures.
 */
package com.fenrofen.mts.ui.login.mvp

import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface ResendOtpContract {

    interface ResendOtpView : ValueListener<ResendOtpPresenter> {
        fun showResendResult(response: ResendSignUpOtpResponse)
        /**
         * messageRes is nullable: null clears the error.
         */
        fun showPhoneError(messageRes: Int?)
        fun showMessage(message: String?)
        fun showLoading(show: Boolean)
        /**
         * This sits alongside showLoading as a separate signal, so an implementation must handle
         * both.
         */
        fun showProgress(show: Boolean)
        fun showFailure(message: String?)
    }

    interface ResendOtpPresenter : SimpleCallback {
        fun onPhoneChanged(phone: String)
        fun isValidPhone(phone: String): Boolean
        fun sendOtp(phone: String)
    }
}
