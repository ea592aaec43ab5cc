/*
 * Drives the OTP screen: verifyOtp and resendOtp each choose between a profile-update flow and a
 * login or sign-up flow by comparing launchType with the literal "Profile Update". Each then calls
 * the matching DataRepositoryImpl method and reports back through the view. Every request first
 * starts the view's countdown with a loading message, and the callbacks stop it again. A
 * successful verification writes to the repository: the stored account in one flow, login data and
 * trip details in the other. Failures go through the same four-way error mapping, repeated in each
 * of the four onError callbacks.
 */
package com.fenrofen.mts.ui.common.otp

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ResendOtpRequest
import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.network.model.VerifyOtpRequest
import com.fenrofen.mts.data.network.model.VerifyProfileOtpRequest
import com.fenrofen.mts.ui.common.contract.OtpContract
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnProfileUpdate

/**
 * launchType is fixed for the presenter's lifetime, so every call on one instance takes the same
 * branch; view and dataManager are used from inside the asynchronous network callbacks.
 */
class OtpPresenter(val view: OtpContract.OtpView, private val launchType: String, val dataManager: DataRepositoryImpl) :
    OtpContract.OtpPresenter {

    /**
     * Forwards the flag to the repository's guest-user setting and does not touch the view.
     */
    override fun setSubmitEnabled(isEnabled: Boolean) {
        dataManager.setGuestUser(isEnabled)
    }

    override fun verifyOtp(otpRequest: VerifyOtpRequest) {
        // Starts the countdown in its loading state; each callback below calls updateCountdown
        // with shouldTick = false before doing anything else.
        view.updateCountdown(shouldTick = true, msgId = R.string.verify_loading)
        if (launchType == "Profile Update"){
            // The profile endpoint takes its own request type, so only otp and phone are copied
            // from the incoming request.
            val request = VerifyProfileOtpRequest().apply {
                otp = otpRequest.otp
                phone = otpRequest.phone
            }

            dataManager.verifyProfileOtp(request,object : ApiService.ApiCallback{
                override fun onSuccess(response: BaseResponse) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.verify_loading)
                    // With no stored account nothing is saved or posted, but progress is still
                    // hidden.
                    val userAccount = dataManager.userAccount
                    // The verified phone replaces the stored account's phone, the account is
                    // persisted, and then it is posted to EventBus subscribers as OnProfileUpdate.
                    userAccount?.let { account ->
                        account.phone = request.phone
                        dataManager.setUserAccount(account)
                        EventBus.getInstance().post(OnProfileUpdate(account))
                    }
                    view.hideProgress()
                }

                override fun onError(error: Throwable) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.verify_loading)
                    // Error mapping shared by all four callbacks: CONNECTIVITY shows the error
                    // message tagged with the operation, ACCOUNT clears the session and dismisses
                    // the view, an HTTP 500 shows a null error and returns early, and anything
                    // else parses the error body as BaseResponse and shows its displayMessage. For
                    // example, a 400 whose body parses shows that body's displayMessage, while a
                    // 500 never reads the body.
                    val retrofitError = error as RetrofitException
                    if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showMessage(error.message, "verify_otp")
                    } else if (retrofitError.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else {
                        // The early return keeps a 500 response from reaching convertErrorBody
                        // below.
                        if (retrofitError.kind === RetrofitException.Kind.HTTP && retrofitError.response != null) {
                            val response = retrofitError.response
                            if (response?.code() == 500) {
                                view.showError(null)
                                return
                            }
                        }
                        val baseResponse =
                            retrofitError.convertErrorBody(
                                BaseResponse::class.java
                            )
                        view.showError(baseResponse?.displayMessage)
                    }
                }
            })
        }else {
            dataManager.verifyOtp(otpRequest, object : ApiService.LoginCallback {
                override fun onSuccess(userLoginResponse: UserLoginResponse) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.verify_loading)

                    // Login data is stored with isGuest = false before showLoginSuccess is called.
                    dataManager.saveLoginResponse(
                        userLoginResponse = userLoginResponse,
                        isGuest = false
                    )
                    view.showLoginSuccess(userLoginResponse)

                    // Only a non-empty trip id is written; a null or empty one leaves the
                    // repository's trip id as this code found it.
                    userLoginResponse.data?.userData?.myTripId?.let {
                        if (it.isNotEmpty()) {
                            dataManager.setMyTripId(it)
                        }
                    }

                    // Trip details are stored only when a trip id exists, with a missing link,
                    // origin or destination stored as an empty string. The id and link are then
                    // passed to the view's showSignUpError.
                    userLoginResponse.data?.userData?.let {
                        if (!it.myTripId.isNullOrEmpty()) {
                            dataManager.setMyTripIdSharableLink(it.mytripSharableLink ?: "")

                            dataManager.setMyTripOrigin(it.mytripOrigin ?: "")

                            dataManager.setMyTripDestination(it.mytripDestination ?: "")

                            view.showSignUpError(it.myTripId ?: "", it.mytripSharableLink ?: "")
                        }
                    }
                }

                override fun onError(error: Throwable) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.verify_loading)

                    val retrofitError = error as RetrofitException

                    if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showMessage(error.message, "verify_otp")
                    } else if (retrofitError.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else {
                        if (retrofitError.kind == RetrofitException.Kind.HTTP && retrofitError.response != null) {
                            val response = retrofitError.response
                            if (response?.code() == 500) {
                                view.showError(null)
                                return
                            }
                        }
                        val baseResponse =
                            retrofitError.convertErrorBody(
                                BaseResponse::class.java
                            )
                        view.showError(baseResponse?.displayMessage)
                    }
                }
            })
        }
    }

    override fun resendOtp(mobile: String) {
        val request = ResendOtpRequest().apply {
            this.mobile = mobile
        }
        view.updateCountdown(shouldTick = true, msgId = R.string.loading)
        // The profile resend passes only a callback; no phone number is sent with it.
        if (launchType == "Profile Update"){
            dataManager.resendProfileOtp(object : ApiService.ApiCallback{
                override fun onSuccess(response: BaseResponse) {
                    // Only a ResendSignUpOtpResponse stops the countdown and is shown; any other
                    // successful BaseResponse reaches neither view call.
                    if (response is ResendSignUpOtpResponse) {
                        view.updateCountdown(shouldTick = false, msgId = R.string.loading)
                        view.showResendOtpSuccess(response)
                    }
                }

                override fun onError(error: Throwable) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.verify_loading)
                    val retrofitError = error as RetrofitException
                    if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showMessage(error.message, "resend_otp")
                    } else if (retrofitError.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else {

                        if (retrofitError.kind === RetrofitException.Kind.HTTP && retrofitError.response != null) {
                            val response = retrofitError.response
                            if (response?.code() == 500) {
                                view.showError(null)
                                return
                            }
                        }
                        val baseResponse =
                            retrofitError.convertErrorBody(
                                BaseResponse::class.java
                            )
                        view.showError(baseResponse?.displayMessage)
                    }
                }
            })
        }else {
            // The login-flow resend sends the ResendOtpRequest carrying the mobile number built
            // above.
            dataManager.resendOtp(request, object : ApiService.ResendOtpCallback {

                override fun onSuccess(resendSignUpOtpResponse: ResendSignUpOtpResponse) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.loading)
                    view.showResendOtpSuccess(resendSignUpOtpResponse)
                }

                override fun onError(error: Throwable) {
                    view.updateCountdown(shouldTick = false, msgId = R.string.verify_loading)

                    val retrofitError = error as RetrofitException

                    // Same mapping as in verifyOtp, except that the connectivity message is tagged
                    // "resend_otp".
                    if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                        view.showMessage(error.message, "resend_otp")
                    } else if (retrofitError.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    } else {

                        if (retrofitError.kind == RetrofitException.Kind.HTTP && retrofitError.response != null) {
                            val response = retrofitError.response
                            if (response?.code() == 500) {
                                view.showError(null)
                                return
                            }
                        }
                        val baseResponse =
                            retrofitError.convertErrorBody(
                                BaseResponse::class.java
                            )
                        view.showError(baseResponse?.displayMessage)
                    }


                }

            })
        }
    }

    override fun onDone() {

    }
}
