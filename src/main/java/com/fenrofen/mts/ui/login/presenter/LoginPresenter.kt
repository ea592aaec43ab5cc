/*
 * Validates and submits username and password logins and stores the results through
 * DataRepositoryImpl. onLoginRetry only toggles the submit button, and isValid sets or clears each
 * field's error. login encodes the password and calls loginUser; on success it saves the response
 * and the emergency contacts, then, when a trip id is present, the trip data. Failures are sorted
 * into connectivity, HTTP 500 and other errors. The remember and enabled check boxes write
 * straight to repository flags.
 */
package com.fenrofen.mts.ui.login.presenter

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.UserLoginRequest
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.ui.login.mvp.UserLoginContract
import com.fenrofen.mts.util.AppUtils

class LoginPresenter(
    val view: UserLoginContract.UserLoginView,
    val dataManager: DataRepositoryImpl
) : UserLoginContract.UserLoginPresenter {

    override fun onDone() {
        // Nothing to do
    }

    override fun onRememberChanged(checked: Boolean) {
        // The remember box is stored as the logged-in flag.
        dataManager.setUserLoggedIn(checked)
    }

    override fun onLoginRetry(request: UserLoginRequest) {
        // Enable submitting only when both username and password are filled in
        if ((request.username?.isNotEmpty() == true) && (request.password?.isNotEmpty() == true)) {
            view.setSubmitEnabled(true)
        } else {
            view.setSubmitEnabled(false)
        }
    }

    override fun onEnabledChanged(checked: Boolean) {
        // The enabled box is stored as the guest-user flag.
        dataManager.setGuestUser(checked)
    }

    override fun isValid(request: UserLoginRequest): Boolean {

        // Make sure username and password both are not empty
        // If empty raise respective validation errors
        if ((request.username?.isNotEmpty() == true) && (request.password?.isNotEmpty() == true)) {
            // Reset errors for both fields
            view.showErrorCode(R.id.username, null)
            view.showErrorCode(R.id.password, null)

            return true // Both fields are populated
        } else if (request.username.isNullOrEmpty()) {
            // Show "Empty user name" error for username field
            view.showErrorCode(R.id.username, R.string.user_empty)
        } else {
            // This branch means the username is present, so the only empty field can be the
            // password.
            view.showErrorCode(R.id.username, null)
        }

        if (request.password.isNullOrEmpty()) {
            // Show "Empty password" error for password field
            view.showErrorCode(R.id.password, R.string.password_empty)
        } else {
            view.showErrorCode(R.id.password, null)
        }

        // For example, username "ann" with an empty password clears the username error, shows
        // password_empty and returns here.
        return false // Some fields were empty
    }

    override fun login(request: UserLoginRequest) {
        view.showProgress(true)

        // The caller's request is changed in place: its password becomes the Base64 form, and a
        // null password stays null.
        request.password = request.password?.let { AppUtils.encodeBase64(it) }

        dataManager.loginUser(request,
            object: ApiService.UserLoginCallback {
                override fun onSuccess(response: UserLoginResponse) {
                    view.showProgress(false)
                    dataManager.saveLoginResponse(response, false)
                    response.data?.userData?.emergencyContacts?.let {
                        dataManager.setEmergencyContacts(it)
                    }

                    // The view is told of success before the trip fields are stored.
                    view.showLoginSuccess(response)

                    // Only update the field if the my trip id returned is not empty
                    val myTripId = response.data?.userData?.myTripId
                    if (myTripId != null && myTripId.isNotEmpty()) {
                        // Missing link, origin and destination are stored as empty strings; a null
                        // or empty myTripId leaves all four stored values untouched.
                        val myTripIdSharableLink = response.data?.userData?.mytripSharableLink ?: ""
                        dataManager.setMyTripId(myTripId)
                        dataManager.setMyTripIdSharableLink(myTripIdSharableLink)
                        dataManager.setMyTripOrigin(response.data?.userData?.mytripOrigin ?: "")
                        dataManager.setMyTripDestination(response.data?.userData?.mytripDestination ?: "")
                        view.showFieldError(myTripId, myTripIdSharableLink)
                    }
                }

                override fun onError(error: Throwable) {
                    view.showProgress(false)

                    // Any error that is not a RetrofitException throws ClassCastException here.
                    val retrofitError = error as RetrofitException
                    if (retrofitError.kind == RetrofitException.Kind.CONNECTIVITY) {
                        // Here connectivity errors go to showFailure and server errors to
                        // showMessage, the reverse of ForgotPasswordPresenter and
                        // ResendOtpPresenter.
                        view.showFailure(error.message)
                    } else if (retrofitError.kind == RetrofitException.Kind.HTTP &&
                        retrofitError.response?.code() == 500) {
                        view.showMessage(null)
                    } else {
                        val baseResponse = retrofitError.convertErrorBody(BaseResponse::class.java)
                        view.showMessage(baseResponse?.displayMessage)
                    }
                }
            })
    }
}
