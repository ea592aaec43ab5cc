/*
 * Declares the registration screen contract. The presenter validates email, password, phone and
 * zip one field at a time, registers from a UserRegisterRequest, and can reset the form or cancel.
 * The view shows progress, errors, toasts, the registration result and the resulting account,
 * optionally with a message.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface RegisterContract {
    interface RegisterView : ValueListener<RegisterPresenter> {
        fun showProgress(show: Boolean)
        fun setButtonEnabled(enabled: Boolean)
        fun showError(message: String?)
        fun showMessageState(message: String?, isVisible: Boolean)
        fun showToast(message: String?)
        fun showRegisterError(errorCode: Int, error: Int?)
        /**
         * The second argument is a nullable UserAccount, and isSuccess is passed separately from
         * the response rather than read from it.
         */
        fun showRegisterResult(response: BaseResponse, password: UserAccount?, isSuccess: Boolean)
        fun showAccount(account: UserAccount)
        fun showAccountWithMessage(account: UserAccount, message: String)
    }

    interface RegisterPresenter : SimpleCallback {
        fun validateEmail(email: String)
        fun validatePassword(password: String)
        fun validatePhone(phone: String)
        fun validateZip(zip: String)
        fun registerUser(account: UserRegisterRequest)
        fun resetForm()
        fun cancelRegistration()
    }
}
