/*
 * Checks each registration field as it is edited, keeps one pass/fail flag per field, and turns
 * those flags into the submit button's state. Each validate call updates its own flag and shows or
 * clears that field's error. validateForm only reads the flags, so it reflects the latest input
 * only when it is called after the field checks. register encodes the password, passes the request
 * to the repository, and sends the result to success, a connectivity message or a register error.
 */
package com.fenrofen.mts.ui.register.presenter

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.network.model.UserRegisterResponse
import com.fenrofen.mts.ui.register.contract.RegisterContract
import com.fenrofen.mts.util.AppUtils

class RegisterPresenterImpl(val view: RegisterContract.RegisterView, private val dataManager: DataRepository) : RegisterContract.RegisterPresenter {

    private var phoneValid: Boolean = false
    /**
     * Starts true so that an untouched, optional email field never blocks submit.
     */
    private var emailValid: Boolean = true
    private var passwordValid: Boolean = false
    private var confirmPasswordValid: Boolean = false
    private var firstNameValid: Boolean = false
    private var lastNameValid: Boolean = false

    /**
     * Submit is enabled only when all six flags are true, so one failing field disables it.
     */
    override fun validateForm() {
        if (phoneValid
                && emailValid
                && passwordValid
                && confirmPasswordValid
                && firstNameValid
                && lastNameValid) {
            view.setSubmitEnabled(true)
        } else {
            view.setSubmitEnabled(false)
        }
    }

    override fun validateFirstName(fname: String) {
        if (fname.isNotEmpty()) {
            firstNameValid = true
            view.showFieldError(R.id.firstname, null)
        } else {
            firstNameValid = false
            view.showFieldError(R.id.firstname, R.string.first_name_empty)
        }
    }

    override fun validateLastName(lname: String) {
        if (lname.isNotEmpty()) {
            lastNameValid = true
            view.showFieldError(R.id.lastname, null)
        } else {
            lastNameValid = false
            view.showFieldError(R.id.lastname, R.string.last_name_empty)
        }
    }

    // An empty email is allowed; only a filled-in one has to match the pattern.
    override fun validateEmail(email: String) {
        if (email.isNotEmpty()) {
            if (AppUtils.matchesPattern("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$", email)) {
                emailValid = true
                view.showFieldError(R.id.email, null)
            } else {
                emailValid = false
                view.showFieldError(R.id.email, R.string.email_error)
            }
        } else {
            emailValid = true
            view.showFieldError(R.id.email, null)
        }
    }

    override fun validatePhone(mobile: String) {
        // Needs exactly ten digits: 9876543210 passes, but 987-654-3210 or a nine-digit number
        // fails and shows phone_error.
        if (mobile.length == 10 && AppUtils.matchesPattern("^[0-9]{10}\$", mobile)) {
            phoneValid = true
            view.showFieldError(R.id.phone, null)
        } else {
            phoneValid = false
            view.showFieldError(R.id.phone, R.string.phone_error)
        }
    }


    /**
     * The confirmation is compared only after the password passes, and only if typed is set or
     * confPass is non-empty, so an untouched confirmation field shows no mismatch. When the
     * password fails, confirmPasswordValid keeps its earlier value.
     */
    override fun validatePassword(password: String, confPass: String, typed: Boolean) {
        if (password.isNotEmpty()) {
            // Needs at least six characters, each a letter, a digit or one of !@#$%^&*()_-. For
            // example, abc12! passes, abc1 fails on length and abc 123 fails on the space.
            if (AppUtils.matchesPattern("^[a-zA-Z0-9!@#\$%^&*()_-]{6,}\$", password)) {
                passwordValid = true
                view.showFieldError(R.id.password, null)
                if (typed || confPass.isNotEmpty()) {
                    if (password == confPass) {
                        confirmPasswordValid = true
                        view.showFieldError(R.id.confpassword, null)
                    } else {
                        confirmPasswordValid = false
                        view.showFieldError(R.id.confpassword, R.string.password_not_match)
                    }
                }
            } else {
                passwordValid = false
                view.showFieldError(R.id.password, R.string.password_error)
            }
        } else {
            passwordValid = false
            view.showFieldError(R.id.password, R.string.password_empty)
        }

    }

    override fun saveTermsAccepted(accepted: Boolean) {
        dataManager.setTermsAccepted(accepted)
    }

    override fun register(request: UserRegisterRequest) {
        view.showProgress(true)
        // Overwrites the password on the passed request object with its base64 form before
        // sending, and a null password stays null.
        request.password = request.password?.let { AppUtils.encodeBase64(it) }

        dataManager.register(request, object : ApiService.ApiCallback2 {
            override fun onSuccess(response: UserRegisterResponse) {
                view.showProgress(false)
                view.onRegisterSuccess(response)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                var errorMsg : String? = null
                val ex = error as RetrofitException
                // A connectivity failure shows the exception's own message through the general
                // error path, and every other kind goes to showRegisterError.
                if(ex.kind == RetrofitException.Kind.CONNECTIVITY) {
                    view.showErrorMessage(error.message)
                } else {
                    // An HTTP 500 passes null. Other failures pass displayMessage parsed from the
                    // error body, which can itself be null.
                    if(ex.kind == RetrofitException.Kind.HTTP && ex.response != null && ex.response.code() == 500){
                        view.showRegisterError(null)
                    } else {
                        val errorObj = ex.convertErrorBody(BaseResponse::class.java)
                        errorMsg = errorObj?.displayMessage
                        view.showRegisterError(errorMsg)
                    }

                }
            }
        })
    }

    override fun onDone() {

    }
}
