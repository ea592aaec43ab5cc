/*
 * Checks a mobile number and asks the repository to resend an OTP for it, reporting back through a
 * ResendOtpView. onPhoneChanged only signals readiness, and isValidPhone sets or clears the field
 * error. sendOtp places showLoading(true) and showLoading(false) around the repository call.
 * Errors are split into connectivity (showMessage), HTTP 500 (showFailure with null) and all
 * others (showFailure with the displayMessage from the error body).
 */
package com.fenrofen.mts.ui.login.presenter

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ResendOtpRequest
import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.ui.login.mvp.ResendOtpContract

class ResendOtpPresenter(
    val view: ResendOtpContract.ResendOtpView,
    private val dataManager: DataRepository
) : ResendOtpContract.ResendOtpPresenter {

    override fun onPhoneChanged(field: String) {
        // Ready only at exactly 10 characters: "98765" gives false and a ten-character entry gives
        // true. The emptiness test adds nothing beyond the length test.
        view.showProgress(field.isNotEmpty() && field.length == 10)
    }

    override fun isValidPhone(mobile: String): Boolean {
        // Only emptiness is checked here, so a 3-character entry passes and is sent.
        return if (mobile.isNotEmpty()) {
            view.showPhoneError(null)
            true
        } else {
            view.showPhoneError(R.string.phone_empty)
            false
        }
    }

    override fun onDone() {
    }

    override fun sendOtp(mobile: String) {
        // Build Request Data
        val request = ResendOtpRequest()
        request.mobile = mobile

        view.showLoading(true)
        dataManager.resendOtp(request, object :
                ApiService.ResendOtpCallback {
            override fun onSuccess(response: ResendSignUpOtpResponse) {
                // Loading is cleared before the result, so the dialog is dismissed before the view
                // acts on the response.
                view.showLoading(false)
                view.showResendResult(response)
            }

            override fun onError(error: Throwable) {
                view.showLoading(false)
                // Any error that is not a RetrofitException throws ClassCastException here.
                val retrofitError = error as RetrofitException
                if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.showMessage(error.message)
                } else if (retrofitError.kind == RetrofitException.Kind.HTTP &&
                    retrofitError.response?.code() == 500) {
                    view.showFailure(null)
                } else {
                    val baseResponse = retrofitError.convertErrorBody<BaseResponse>(
                        BaseResponse::class.java)
                    view.showFailure(baseResponse?.displayMessage)
                }
            }
        })
    }
}
