package com.fenrofen.mts.ui.login.mvp

import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

/**
 * View and presenter contract for resending an OTP.
 */
interface ResendOtpContract {

    interface ResendOtpView : ValueListener<ResendOtpPresenter> {
        fun showResendResult(response: ResendSignUpOtpResponse)
        /**
         * remaining is nullable, so a view must handle a cooldown with no count.
         */
        fun showCooldown(remaining: Int?)
        fun showMessage(message: String?)
        fun setSubmitEnabled(enabled: Boolean)
        fun showProgress(show: Boolean)
        fun showFailure(message: String?)
    }

    interface ResendOtpPresenter : SimpleCallback {
        fun resendOtp(phone: String)
        fun isValidOtp(otp: String): Boolean
        fun onOtpChanged(otp: String)
    }
}
