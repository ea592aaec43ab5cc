/*
 * Requests a password reset for a username and maps the outcome onto a LoginContract.LoginView.
 * submitEmail turns progress on before the repository call, and both callbacks turn it off before
 * reporting. Success goes to showResponse, connectivity errors to showMessage, HTTP 500 to
 * showFailure(null), and any other error to showFailure with the displayMessage parsed from the
 * error body. onEmailChanged enables submit for any non-empty text.
 */
package com.fenrofen.mts.ui.login.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ForgotPasswordRequest
import com.fenrofen.mts.ui.login.mvp.LoginContract

class ForgotPasswordPresenter(
    val view: LoginContract.LoginView,
    private val dataManager: DataRepositoryImpl
) : LoginContract.LoginPresenter {

    override fun submitEmail(field: String) {
        val request = ForgotPasswordRequest()
        request.username = field

        view.showProgress(true)
        dataManager.requestPasswordReset(request,
            object: ApiService.ApiCallback {
                override fun onSuccess(response: BaseResponse) {
                    view.showProgress(false)
                    view.showResponse(response)
                }

                override fun onError(error: Throwable) {
                    view.showProgress(false)
                    // Assumes every error passed in is a RetrofitException; any other type throws
                    // ClassCastException here.
                    val retrofitError = error as RetrofitException
                    if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showMessage(error.message)
                        return
                    }
                    if (retrofitError.kind == RetrofitException.Kind.HTTP &&
                        retrofitError.response?.code() == 500
                    ) {
                        view.showFailure(null)
                        return
                    }
                    // convertErrorBody may yield null, in which case showFailure also receives
                    // null.
                    val baseResponse = retrofitError.convertErrorBody(BaseResponse::class.java)
                    view.showFailure(baseResponse?.displayMessage)
                }
            })
    }

    override fun isValidEmail(field: String) = field.isNotEmpty()

    override fun onDone() {
    }

    override fun onEmailChanged(field: String) {
        view.setSubmitEnabled(field.isNotEmpty())
    }
}
