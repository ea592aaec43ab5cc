/*
 * Manages the rider's emergency contacts, up to five of them. It builds a repository from network,
 * database and preferences sources and hands it to EmergencyContactPresenter. Adds from the system
 * phone picker, enable switches and bulk deletes go out through the `presenter` field. Results
 * return through saveContacts, updateContact, setContactEnabled and the alert methods. The
 * `contacts` list is shared in place with ContactAdapter, and `selectionMode` switches the header
 * between normal and multi-select styling. The pending fields remember the last request so the
 * warning dialog can resend it.
 */
package com.fenrofen.mts.ui.ridersafety.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ListBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.EmergencyContactAddRequest
import com.fenrofen.mts.data.network.model.EmergencyContactDeleteRequest
import com.fenrofen.mts.data.network.model.EmergencyContactUpdateRequest
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.SelectionCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnContactsUpdate
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.adapter.ContactAdapter
import com.fenrofen.mts.ui.ridersafety.contract.EmergencyContactsContract
import com.fenrofen.mts.ui.ridersafety.presenter.EmergencyContactPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.RequestParams
import com.fenrofen.mts.util.NetworkUtils

class EmergencyContactActivity : BaseActivity(), View.OnClickListener,View.OnTouchListener, SelectionCallback,
    EmergencyContactsContract.Presenter {

    /**
     * Receives every outgoing request. It is set in onCreate before the list is loaded, and until
     * then the safe calls skip any request.
     */
    private var presenter: EmergencyContactsContract.View? = null
    private var binding: ListBaseBinding? = null
    private var gestureDetector: GestureDetector? = null
    private var adapter: ContactAdapter? = null
    private var pendingEnable: Boolean = false
    private var selectionMode: Boolean = false
    private var pendingAddRequest: EmergencyContactAddRequest? = null
    private var loadingDialog : AlertDialog? = null
    /**
     * The same instance is handed to ContactAdapter, so saveContacts refills it rather than
     * replacing it. Each contact's `enabled` flag also marks it as selected while in selection
     * mode.
     */
    private val contacts: java.util.ArrayList<EmergencyContact> = ArrayList()

    override fun setPresenter(presenter: EmergencyContactsContract.View?) {
        this.presenter = presenter
    }

    fun getPresenter() = presenter

    companion object {
        /**
         * Matched in onActivityResult to recognise the phone picker's result.
         */
        private const val CONTACT_PICKER = 110
    }
    /**
     * Stays -1 until the first onCheckChanged. saveContacts uses it to refresh one row after an
     * update, and the "update" retry resends it.
     */
    private var pendingUpdateIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ListBaseBinding>(this, R.layout.activity_emergency_contact)
        val repository = DataRepositoryImpl(
            network = NetworkServiceImpl.factory.create(applicationContext),
            local = LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this)),
            prefs = SharedPrefsStore(this)
        )
        // Must run before setupRecyclerView, which loads the contacts through the presenter.
        setPresenter(EmergencyContactPresenter(this, repository))
        binding?.setClickHandler(this)
        updateActionBar()
        setupRecyclerView()
    }

    /**
     * A long press enters selection mode, marks the pressed contact and shows the count in the
     * footer, for example "1". The count is set after updateActionBar because that call blanks the
     * footer. Once selection mode is on, this is ignored and further marks arrive through
     * onToggled.
     */
    override fun onSelected(position: Int) {
        if (!selectionMode) {
            selectionMode = true
            updateActionBar()
            contacts[position].enabled = true
            binding?.footerText?.text = contacts.filter { it.enabled }.size.toString()
            adapter?.updateContacts(contacts, true)
        }
    }
    /**
     * In selection mode the header turns grey with a white back icon, and the title and footer
     * text are hidden. Otherwise the header is white with the title and the emergency_contacts
     * footer.
     */
    private fun updateActionBar() {
        var color = if (selectionMode) R.color.color_9b99a1 else R.color.white
        var textColor = if (selectionMode) R.color.white else R.color.color_181746
        val icon = ContextCompat.getDrawable(this, if (selectionMode) R.drawable.ic_back_white else R.drawable.ic_back)
        binding?.titleView?.visibility = if (selectionMode) View.GONE else View.VISIBLE
        binding?.iconView?.visibility = if (selectionMode) View.VISIBLE else View.GONE
        binding?.headerLayout?.setBackgroundColor(ContextCompat.getColor(this, color))
        binding?.actionIcon?.setImageDrawable(icon)
        binding?.footerText?.setTextColor(ContextCompat.getColor(this, textColor))
        binding?.footerText?.text = if (selectionMode) "" else getString(R.string.emergency_contacts)
    }
    /**
     * The index and target state are stored before the request so a retry and the later single-row
     * refresh can reuse them. The request sends 1 for on and 2 for off, with id 0 when the contact
     * has none. Positions past the list end are dropped.
     */
    override fun onCheckChanged(position: Int, enabled: Boolean) {
        if (position < contacts.size) {
            pendingUpdateIndex = position
            pendingEnable = enabled
            presenter?.onContactUpdated(EmergencyContactUpdateRequest().apply {
                this.enable = if (enabled) 1 else 2
                this.id = contacts[position].id ?: 0
            })
        }
    }
    /**
     * Updates only the count, without redrawing the list; three marked contacts show "3".
     */
    override fun onToggled(position: Int, enabled: Boolean) {
        contacts[position].enabled = enabled
        binding?.footerText?.text = contacts.filter { it.enabled }.size.toString()
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(item: View?, e: MotionEvent?): Boolean {
        // Touches on any view other than rvContacts are consumed here. With no detector set, the
        // touch is reported as unhandled.
        if (item?.id != R.id.rvContacts) return true
        return gestureDetector?.onTouchEvent(e) ?: false
    }
    private fun setupRecyclerView() {
        adapter = ContactAdapter(contacts, this)
        binding?.itemsList?.layoutManager = LinearLayoutManager(this)
        binding?.itemsList?.adapter = this.adapter
        // The initial load goes through saveContacts as "add", so the whole list is redrawn.
        presenter?.getContacts()?.let {
            saveContacts(it, "add")
        }
    }

    private fun startLoginScreen() {
        startActivity(Intent(this, LoginActivity::class.java).apply {
            // Clears the task so login starts fresh, and the extra tells it the account did not
            // match.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("is_account_mismatch", true)
        })
    }
    /**
     * Handles the server's list after a load, add, delete or update. It posts OnContactsUpdate,
     * refills `contacts` and restyles the header, and the branches below then override the title
     * visibility. Five or more contacts hide the title and subtitle; fewer show how many remain.
     * An empty list shows the subtitle formatted with 5.
     */
    override fun saveContacts(emergencyContact: List<EmergencyContact>, type: String) {
        EventBus.getInstance().post(OnContactsUpdate())
        contacts.clear()
        contacts.addAll(emergencyContact)
        updateActionBar()
        binding?.isVisible = emergencyContact.isNotEmpty()
        if (emergencyContact.isNotEmpty()) {
            // At most five emergency contacts can be added
            if (emergencyContact.size >= 5){
                binding?.titleView?.visibility = View.GONE
                binding?.subtitleView?.visibility = View.GONE
            } else if (selectionMode) {
                binding?.titleView?.visibility = View.GONE
                updateRemainingMessage()
            } else {
                binding?.titleView?.visibility = View.VISIBLE
                binding?.subtitleView?.visibility = View.VISIBLE
                updateRemainingMessage()
            }
            // A delete or add can change any row, so the whole list is redrawn. Any other type
            // refreshes only the row at pendingUpdateIndex.
            if (type == "del" || type == "add") adapter?.updateContacts(emergencyContact, false)
            else adapter?.notifyItemChanged(pendingUpdateIndex)
        }
        else {
            binding?.subtitleView?.visibility = View.VISIBLE
            binding?.subtitleView?.setText(String.format(getString(R.string.emergeny_btm_msg),5))
        }
    }
    override fun onClick(item: View?) {
        when (item?.id) {
            R.id.add -> pickContact()
            R.id.ivBack -> handleBackPress()
            R.id.delete -> requestDeleteSelected()
        }
    }
    /**
     * With 3 contacts, rem is 2 and the message is used as is. With 4 contacts, rem is 1 and a
     * trailing "s" is stripped from the format string.
     */
    private fun updateRemainingMessage() {
        var addMsg = getString(R.string.emergeny_btm_msg_add)
        val rem = 5 - contacts.size
        addMsg = if (rem == 1) { addMsg.removeSuffix("s") } else { addMsg }
        binding?.subtitleView?.text = String.format(addMsg, rem)
    }
    /**
     * Selection mode is cleared before the empty check, so even an empty selection leaves it. The
     * header is restyled later by saveContacts when the delete result arrives. Contacts without an
     * id are sent as 0.
     */
    private fun requestDeleteSelected() {
        val request = EmergencyContactDeleteRequest()
        selectionMode = false
        val selectedIds = contacts.filter { it.enabled }.map { it.id ?: 0 }
        if (selectedIds.isEmpty()) return
        request.ids = selectedIds
        presenter?.onContactDeleted(request)
    }
    /**
     * In selection mode, back only leaves selection and unmarks every contact. Otherwise it is a
     * normal back press.
     */
    private fun handleBackPress() {
        if (selectionMode) {
            selectionMode = false
            updateActionBar()
            contacts.forEach { it.enabled = false }
            adapter?.updateContacts(contacts, false)
        } else {
            onBackPressed()
        }
    }
    private fun pickContact() {
        // Picking from phone rows means the returned URI carries the NUMBER column read in
        // readPickedContact.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, CONTACT_PICKER)
    }

    /**
     * true shows a loading dialog and keeps it in loadingDialog so a later false call can dismiss
     * it.
     */
    override fun setContactEnabled(enabled: Boolean, action: Int) {
        when {
            enabled -> loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
            else -> AppUtils.dismissDialog(loadingDialog)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == CONTACT_PICKER)
            readPickedContact(data?.data)
    }
    /**
     * Reads the number and display name from the first row. A null URI leaves both values null,
     * and they are still passed to showAddedContact.
     */
    private fun readPickedContact(contactUri: Uri?) {
        val cursor = contactUri?.let { contentResolver.query(it, null, null, null, null) }
        cursor?.moveToFirst()
        val phoneIndex = cursor?.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        val phoneNameIndex = cursor?.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
        val contactNumber = phoneIndex?.let { cursor?.getString(it) }
        val contactName = phoneNameIndex?.let { cursor?.getString(it) }
        cursor?.close()
        presenter?.showAddedContact(EmergencyContactAddRequest().apply {
            this.mobile = contactNumber
            this.name = contactName
        })
    }

    /**
     * Duplicates are found by an exact match on the mobile string and show the contact_exists
     * alert instead. A new contact is stored for retry, and the bottom layout is hidden while the
     * add is sent.
     */
    override fun addContact(t: EmergencyContactAddRequest?) {
        val existingContact = contacts.filter { it.mobile == t?.mobile }
        if (existingContact.isEmpty()) {
            pendingAddRequest = t
            binding?.bottomLayout?.visibility = View.GONE
            t?.let{presenter?.onContactAdded(t)}
        } else {
            deleteContactByNumber(getString(R.string.contact_exists))
        }
    }
    /**
     * Shows the message, or unexpected_error when null, tagged with the operation type. On
     * confirm, an offline device re-shows the dialog with the network error and the same type.
     * Otherwise the pending operation of that type is resent. Nothing is shown while the activity
     * is finishing.
     */
    override fun updateContact(s: String?, type: String) {
        if (isFinishing) return
        showMessageDialog(s ?: getString(R.string.unexpected_error),
            type, object : WarningCallback {
            override fun onWarning(type: String) {
                if (!NetworkUtils.isNetworkAvailable(this@EmergencyContactActivity)) updateContact(getString(R.string.network_error_msg), type)
                else {
                when (type) {
                    "update" -> onCheckChanged(pendingUpdateIndex, pendingEnable)
                    "add" -> addContact(pendingAddRequest)
                    "del" -> requestDeleteSelected()
                }
            }}})
    }
    /**
     * Only shows a one-button alert with the given text, or unexpected_error when null. Confirming
     * does nothing.
     */
    override fun deleteContactByNumber(response: String?){
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), response
            ?: getString(R.string.unexpected_error), getString(R.string.ok), object : AlertCallback { override fun onConfirm() { } })
    }
    /**
     * Turns a string resource id into text for the same alert; a null id gets the fallback
     * message.
     */
    override fun deleteContactAt(response: Int?){
        deleteContactByNumber(response?.let { getString(it) })
    }
    /**
     * After an account mismatch, confirming the alert sends the user to login.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
            getString(R.string.ok),  object : AlertCallback{
                override fun onConfirm() {
                    startLoginScreen()
                }
            })
    }
}
