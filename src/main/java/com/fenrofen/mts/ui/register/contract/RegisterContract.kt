/*
 * Declares the two sides of the registration screen. The presenter receives raw field input, the
 * terms choice and the register request. The view receives per-field errors, the submit-button
 * state, progress and the outcome.
 */
package com.fenrofen.mts.ui.register.contract

import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.network.model.UserRegisterResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface RegisterContract {

    interface RegisterPresenter : SimpleCallback {
        fun validateFirstName(fname: String)

        fun validateLastName(lname: String)

        fun validateEmail(email: String)

        fun validatePhone(mobile: String)

        fun validatePassword(password: String, confPass: String, typed: Boolean)

        fun register(request: UserRegisterRequest)

        fun validateForm()

        fun saveTermsAccepted(accepted: Boolean)
    }

    interface RegisterView : ValueListener<RegisterPresenter> {
        /**
         * errorMessage is a string resource id, and null clears the error on the field that
         * fieldId names.
         */
        fun showFieldError(fieldId: Int, errorMessage: Int?)

        fun setSubmitEnabled(enabled: Boolean)

        fun showRegisterError(message: String?)

        fun showProgress(show: Boolean)

        fun onRegisterSuccess(response: UserRegisterResponse)

        fun showErrorMessage(message: String?)
    }
}
