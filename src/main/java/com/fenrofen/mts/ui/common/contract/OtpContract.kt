/*
 * Defines the presenter and view halves of the OTP screen. The presenter takes a VerifyOtpRequest
 * to verify, a phone number to resend to, and a flag that enables submit. The view receives
 * errors, sign-up error codes, messages, login success, countdown updates with a message id and
 * resend results, and hides progress.
 */
package com.fenrofen.mts.ui.common.contract

import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.network.model.VerifyOtpRequest
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

/**
 * Otp Contract class
 */
interface OtpContract {
    interface OtpPresenter : SimpleCallback {
        fun verifyOtp(verifyOtpRequest: VerifyOtpRequest)
        fun resendOtp(phoneNumber: String)
        fun setSubmitEnabled(enabled: Boolean)
    }

    interface OtpView : ValueListener<OtpPresenter> {
        fun showError(errorMessage: String?)
        fun showSignUpError(errorCode: String, errorMessage: String)
        fun showMessage(title: String?, message: String)
        fun showLoginSuccess(userLoginResponse: UserLoginResponse?)
        fun hideProgress()
        fun updateCountdown(shouldTick: Boolean, msgId: Int)
        fun showResendOtpSuccess(response: ResendSignUpOtpResponse)
    }
}
