/*
 * Defines the account-deletion reasons screen. The presenter loads reasons, receives the chosen
 * list through setReasons and submits the deletion. The view shows the reasons, an empty state or
 * the deletion result, and can close itself.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.DeleteReason
import com.fenrofen.mts.data.network.model.DeleteReasonsResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface DeleteReasonContract {
    interface DeleteReasonView : ValueListener<DeleteReasonPresenter> {
        fun showDeleteResult(response: BaseResponse)
        fun showReasons(response: DeleteReasonsResponse)
        fun showError(message: String?)
        fun showProgress(show: Boolean)
        /**
         * Two independent flags, so the general enabled state and the button's own state can be
         * set to different values in one call.
         */
        fun setButtonsEnabled(enabled: Boolean, buttonEnabled: Boolean)
        fun setSubmitEnabled(enabled: Boolean)
        fun showMessage(message: String?)
        fun hideReasons()
        fun showNoReasons()
        fun finishScreen()
    }

    interface DeleteReasonPresenter : SimpleCallback {
        fun loadReasons()
        fun setReasons(reasons: List<DeleteReason>)
        fun submitDeletion()
    }
}
