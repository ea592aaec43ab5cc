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

    override fun resendOtp(field: String) {
        view.showProgress(field.isNotEmpty() && field.length == 10)
    }

    override fun isValidOtp(mobile: String): Boolean {
        return if (mobile.isNotEmpty()) {
            view.showCooldown(null)
            true
        } else {
            view.showCooldown(R.string.phone_empty)
            false
        }
    }

    override fun onDone() {
    }

    override fun onOtpChanged(mobile: String) {
        // Build Request Data
        val request = ResendOtpRequest()
        request.mobile = mobile

        view.setSubmitEnabled(true)
        dataManager.resendOtp(request, object :
                ApiService.ResendOtpCallback {
            override fun onSuccess(response: ResendSignUpOtpResponse) {
                view.setSubmitEnabled(false)
                view.showResendResult(response)
            }

            override fun onError(error: Throwable) {
                view.setSubmitEnabled(false)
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
