/*
 * Loads account-deletion reasons, turns the reasons the user checked into a delete request, and
 * reports each outcome to the view. onDone reloads the reasons. setReasons collects checked reason
 * keys and feedback, and calls sendDeleteRequest only when the feedback rule is met. Both network
 * calls split failures the same way. ACCOUNT clears the session and dismisses, HTTP 500 is
 * ignored, CONNECTIVITY toggles the submit control, and other errors show the parsed error-body
 * message.
 */
package com.fenrofen.mts.ui.more.presenter

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.DeleteAccountRequest
import com.fenrofen.mts.data.network.model.DeleteReason
import com.fenrofen.mts.data.network.model.DeleteReasonsResponse
import com.fenrofen.mts.ui.more.contracts.DeleteReasonContract

import java.util.ArrayList

class DeleteAccountPresenter(val view: DeleteReasonContract.DeleteReasonView, val dataManager: DataRepository) : DeleteReasonContract.DeleteReasonPresenter {
    override fun onDone() {
        loadReasons()
    }

    override fun loadReasons() {
        view.showProgress(false)
        view.setButtonsEnabled(true, true)
        dataManager.fetchDeleteReasons(object : ApiService.DeleteReasonsCallback {
            override fun onSuccess(response: DeleteReasonsResponse) {
                view.showProgress(true)
                view.setButtonsEnabled(false, true)
                view.showReasons(response)
            }

            override fun onError(error: Throwable) {
                view.showProgress(false)
                view.setButtonsEnabled(false, true)
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.setSubmitEnabled(true)
                } else if (networkError.kind === RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else if (networkError.kind === RetrofitException.Kind.HTTP &&
                    networkError.response != null &&
                    networkError.response!!.code() == 500
                ) {
                    // server errors are not shown
                } else {
                    val baseResponse = networkError.convertErrorBody(BaseResponse::class.java)
                    view.showError(baseResponse?.displayMessage)
                }
            }
        })
    }

    /**
     * Keys are gathered from every checked reason, but the feedback flag and text come from the
     * last checked reason in list order. A checked reason with a null key adds no key but still
     * sets the feedback values.
     */
    override fun setReasons(reasons: List<DeleteReason>) {
        val list: ArrayList<String> = ArrayList()
        var feedbackText = ""
        var feedback = 0
        for (reason in reasons) {
            if (reason.isChecked) {
                reason.key?.let { list.add(it) }
                // Every checked reason must carry a non-null feedbackText, or this throws.
                feedbackText = reason.feedbackText!!
                feedback = reason.feedback
            }
        }
        // Suppose two reasons are checked and the last has feedback 1 with empty text: that gives
        // two keys but no request, and showNoReasons is called. With feedback 0, the request is
        // sent even with empty text. If no keys were collected, hideReasons is called.
        if (list.size > 0) {
            if (feedback == 0) {
                sendDeleteRequest(list, feedbackText)
            } else if (feedbackText.isNotEmpty()) {
                sendDeleteRequest(list, feedbackText)
            } else {
                view.showNoReasons()
            }
        } else view.hideReasons()
    }

    /**
     * Closes the screen without sending anything, since the request is sent from setReasons.
     */
    override fun submitDeletion() {
        view.finishScreen()
    }

    private fun sendDeleteRequest(reasonKeys: ArrayList<String>, feedbackText: String) {
        view.setButtonsEnabled(true, false)
        val request = DeleteAccountRequest()
        request.reason = reasonKeys
        request.feedback = feedbackText
        dataManager.deleteAccount(request, object : ApiService.ApiCallback {
            override fun onSuccess(response: BaseResponse) {
                view.setButtonsEnabled(false, false)
                // Only status 1 clears the session and shows the result. Any other status keeps
                // the session and shows the display message.
                if (response.status != null && response.status == 1) {
                    dataManager.clearSession()
                    view.showDeleteResult(response)
                } else {
                    view.showMessage(response.displayMessage)
                }
            }

            override fun onError(error: Throwable) {
                view.setButtonsEnabled(false, false)
                val networkError = error as RetrofitException
                if (networkError.kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.setSubmitEnabled(false)
                } else if (networkError.kind === RetrofitException.Kind.ACCOUNT) {
                    dataManager.clearSession()
                    view.onDismiss()
                } else if (networkError.kind === RetrofitException.Kind.HTTP &&
                    networkError.response != null &&
                    networkError.response!!.code() == 500
                ) {
                    // server errors are not shown
                } else {
                    val baseResponse = networkError.convertErrorBody(BaseResponse::class.java)
                    view.showMessage(baseResponse?.displayMessage)
                }
            }
        })
    }
}
