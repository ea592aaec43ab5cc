/*
 * Defines the password change flow. The presenter verifies the current password for a user id,
 * validates or submits a new password with its confirmation, or changes it from a
 * ChangePasswordRequest, and can cancel. The view reports progress, errors, success and the button
 * state.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ChangePasswordRequest
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface PasswordChangeContract {
    interface PasswordChangeView : ValueListener<PasswordChangePresenter> {
        /**
         * errorCode is required while error is a nullable Int, so a failure can be reported with a
         * code alone.
         */
        fun showChangeError(errorCode: Int, error: Int?)
        fun showSuccess(response: BaseResponse)
        fun showError(message: String?)
        fun showProgress(show: Boolean)
        fun setButtonEnabled(enabled: Boolean)
        fun showMessage(message: String?)
    }

    interface PasswordChangePresenter : SimpleCallback {
        fun verifyPassword(userId: String, password: String)
        fun changePassword(request: ChangePasswordRequest)
        fun cancelChange()
        fun validatePasswords(newPassword: String, confirmPassword: String)
        fun submitPasswords(userId: String, newPassword: String, confirmPassword: String)
    }
}
