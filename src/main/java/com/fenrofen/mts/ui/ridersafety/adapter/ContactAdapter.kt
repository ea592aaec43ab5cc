/*
 * Shows emergency contacts as rows with a name, a formatted mobile number, a status toggle and an
 * optional checkbox, and reports user actions to a SelectionCallback by row position. Both update
 * methods replace the list and the display flags, then redraw every row. The flags are read at
 * bind time, so they apply to all rows at once. Tapping a row flips that contact's status in the
 * shared list before the listener is told.
 */
package com.fenrofen.mts.ui.ridersafety.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ToggleItemBinding
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.ui.common.dialog.SelectionCallback
import com.fenrofen.mts.util.AppUtils

class ContactAdapter(emergencyContactList: List<EmergencyContact>, val listener: SelectionCallback) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    private var contacts: List<EmergencyContact> = emergencyContactList
    private var showCheckbox: Boolean = false
    /**
     * When true, the switch is made INVISIBLE rather than GONE, so each row keeps its space.
     */
    private var hideSwitch: Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(DataBindingUtil.inflate<ToggleItemBinding>(LayoutInflater.from(parent.context), R.layout.adapter_emergency_contact, parent, false))
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(contacts[position])
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Leaves hideSwitch at its current value, and updateContactsWithSwitch is the way to change
     * it.
     */
    fun updateContacts(emergencyContactList: List<EmergencyContact>, showCheckbox: Boolean) {
        contacts = emergencyContactList
        this.showCheckbox = showCheckbox
        notifyDataSetChanged()
    }

    fun updateContactsWithSwitch(emergencyContactList: List<EmergencyContact>, showCheckbox: Boolean, hideSwitch: Boolean) {
        contacts = emergencyContactList
        this.showCheckbox = showCheckbox
        this.hideSwitch = hideSwitch
        notifyDataSetChanged()
    }

    inner class ContactViewHolder(val binding: ToggleItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(emergencyContact: EmergencyContact) {
            binding.userName.text = emergencyContact.name
            binding.userMobile.text = emergencyContact.mobile?.let { AppUtils.formatPhoneNumber(it) }

            // A status of 1 shows the toggle on, and any other value shows it off.
            binding.checked = emergencyContact.status == 1
            binding.checkbox.visibility = if (showCheckbox) View.VISIBLE else View.GONE
            binding.checkbox.isChecked = emergencyContact.enabled
            binding.contactSwitch.visibility = if (hideSwitch) View.INVISIBLE else View.VISIBLE
            // Toggles the status of the contact at the current position
            binding.clickListener = View.OnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                // Worked case: a row with status 1 has checked true, so status becomes 0 and the
                // listener receives false, the negation of binding.checked.
                contacts[adapterPosition].status = if (binding.checked == true) 0 else 1
                notifyItemChanged(adapterPosition)
                listener.onCheckChanged(adapterPosition, binding.checked != true)
            }
            binding.checkbox.setOnClickListener {
                // Reports the checkbox state right after the click, and nothing here writes it to
                // the contact's enabled field.
                listener.onToggled(adapterPosition, binding.checkbox.isChecked)
            }
            // Long-press selection is active only when the checkbox is hidden. In checkbox mode
            // the listener is cleared so that a recycled view does not keep an earlier one.
            if (!showCheckbox) {
                binding.root.setOnLongClickListener {
                    listener.onSelected(adapterPosition)
                    true
                }
            } else {
                binding.root.setOnLongClickListener(null)
            }

        }
    }
}
