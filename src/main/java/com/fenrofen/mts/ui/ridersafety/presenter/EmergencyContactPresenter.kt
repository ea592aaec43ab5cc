/*
 * Validates emergency contacts and sends add, delete and update requests through the repository.
 * All three requests share one callback. Each request method marks the view busy and records which
 * action started the call, then sends the request. The shared callback clears the busy state,
 * stores the returned contacts in the repository and hands them to the view tagged with that
 * action. On failure it picks a view message based on the error kind.
 */
package com.fenrofen.mts.ui.ridersafety.presenter

import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.EmergencyContactAddRequest
import com.fenrofen.mts.data.network.model.EmergencyContactDeleteRequest
import com.fenrofen.mts.data.network.model.EmergencyContactResponse
import com.fenrofen.mts.data.network.model.EmergencyContactUpdateRequest
import com.fenrofen.mts.ui.ridersafety.contract.EmergencyContactsContract

class EmergencyContactPresenter(val view: EmergencyContactsContract.Presenter,
                                val dataManager: DataRepositoryImpl
) : EmergencyContactsContract.View {

    /**
     * Holds "add", "del" or "update", set just before each request so that the shared callback can
     * tell the view which operation produced the result. It is empty until the first request.
     */
    private var lastAction = ""

    private val responseCallback = object : ApiService.ApiCallback {
        override fun onSuccess(response: BaseResponse) {
            view.setContactEnabled(false, 0)
            // If the response carries no data or no contact list, the stored contacts and the view
            // are both left unchanged.
            val emergencyContacts = (response as EmergencyContactResponse).data?.emergencyContacts
            emergencyContacts?.let {
                dataManager.setEmergencyContacts(it)
                view.saveContacts(it, lastAction)
            }
        }

        override fun onError(error: Throwable) {
            view.setContactEnabled(false, 0)
            val errorEx = error as RetrofitException

            // Error dispatch: a connectivity failure passes its message on, an account error
            // clears the session and dismisses, HTTP 500 shows a generic string, and any other
            // error shows the displayMessage parsed from the error body.
            if (errorEx.kind == RetrofitException.Kind.CONNECTIVITY) {
                view.updateContact(error.message, lastAction)
            } else if (errorEx.kind == RetrofitException.Kind.ACCOUNT) {
                dataManager.clearSession()
                view.onDismiss()
            } else if (errorEx.kind == RetrofitException.Kind.HTTP && (errorEx.response?.code() == 500)) {
                view.deleteContactAt(R.string.unexpected_error)
            } else {
                val baseResponse = errorEx.convertErrorBody(BaseResponse::class.java)
                view.deleteContactByNumber(baseResponse?.displayMessage)
            }
        }
    }

    override fun onDone() {
        // Nothing further to do
    }

    override fun showAddedContact(addRequest: EmergencyContactAddRequest?) {
        // Strips spaces, parentheses and dashes, then keeps the last 10 characters. For example,
        // "+1 (800) 555-0199" becomes "+18005550199" and then "8005550199", so a leading country
        // code drops off.
        val mobile = addRequest?.mobile?.replace(" ", "")?.trim()?.replace("(", "")?.trim()?.replace(")", "")?.trim()?.replace("-", "")?.trim()?.takeLast(10)

        val currentPhone = dataManager.userAccount?.phone

        // Fewer than 10 characters after cleanup gives contact_invalid. Exactly 10 characters that
        // match the logged-in user's own phone give adding_personal_mobile.
        mobile?.takeIf { it.length == 10 }?.apply {
            takeIf { it != currentPhone }?.apply {
                // Writes the normalized number back into the request before the view receives it.
                addRequest?.mobile = this
                view.addContact(addRequest)
            } ?: view.deleteContactAt(R.string.adding_personal_mobile)
        } ?: view.deleteContactAt(R.string.contact_invalid)
    }

    override fun getContacts(): List<EmergencyContact>? {
        return dataManager.emergencyContacts
    }

    override fun onContactAdded(request: EmergencyContactAddRequest) {
        // The busy flag and lastAction must both be set before the call starts, because the
        // callback clears the flag and reads the tag.
        view.setContactEnabled(true, 0)
        lastAction = "add"
        dataManager.addEmergencyContact(request, responseCallback)
    }

    override fun onContactDeleted(request: EmergencyContactDeleteRequest) {
        view.setContactEnabled(true, 0)
        lastAction = "del"
        dataManager.deleteEmergencyContact(request, responseCallback)
    }

    override fun onContactUpdated(request: EmergencyContactUpdateRequest) {
        view.setContactEnabled(true, 0)
        lastAction = "update"
        dataManager.updateEmergencyContact(request, responseCallback)
    }
}
