/*
 * Declares the view and presenter pair for managing emergency contacts. The presenter takes add,
 * delete, update, save and enable requests, and reports results back through the view's
 * onContactAdded, onContactDeleted and onContactUpdated callbacks. The presenter is a
 * ValueListener typed on this View.
 */
package com.fenrofen.mts.ui.ridersafety.contract

import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.EmergencyContactAddRequest
import com.fenrofen.mts.data.network.model.EmergencyContactDeleteRequest
import com.fenrofen.mts.data.network.model.EmergencyContactUpdateRequest
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface EmergencyContactsContract {

    interface View : SimpleCallback {
        /**
         * The return type is nullable, so a presenter reading the current list must handle null as
         * well as an empty list.
         */
        fun getContacts(): List<EmergencyContact>?
        fun showAddedContact(contact: EmergencyContactAddRequest?)

        fun onContactAdded(contact: EmergencyContactAddRequest)
        fun onContactDeleted(request: EmergencyContactDeleteRequest)
        fun onContactUpdated(request: EmergencyContactUpdateRequest)
    }

    interface Presenter : ValueListener<View> {
        fun addContact(item: EmergencyContactAddRequest?)
        /**
         * Contacts can be deleted by list position or by number, and both arguments are nullable.
         */
        fun deleteContactAt(position: Int?)
        fun deleteContactByNumber(number: String?)
        fun updateContact(number: String?, items: String)
        fun saveContacts(contacts: List<EmergencyContact>, network: String)
        fun setContactEnabled(number: Boolean, contact: Int)
    }
}
