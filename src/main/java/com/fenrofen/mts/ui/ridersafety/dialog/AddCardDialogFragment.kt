/*
 * Shows a centred, non-cancelable, untitled dialog with one text field whose input is regrouped
 * into blocks of four characters separated by spaces. firstText is enabled only when exactly
 * sixteen characters are entered. onCreateView wires the watcher and the click handler. onClick
 * closes the dialog and, on confirm, passes the field text to the TripIdListener given to
 * setListener.
 */
package com.fenrofen.mts.ui.ridersafety.dialog

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.EditTextBinding
import com.fenrofen.mts.ui.ridersafety.listener.TripIdListener

class AddCardDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Stays null until onCreateView runs; every use goes through safe calls, so the watcher and
     * click handler do nothing before then.
     */
    private var binding: EditTextBinding? = null
    /**
     * Optional: if it is never set, confirm only closes the dialog.
     */
    private var listener: TripIdListener? = null
    private val cardNumberWatcher = CardNumberWatcher()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_add_card, container, false)

        binding?.clickListener = this
        binding?.searchInput?.addTextChangedListener(cardNumberWatcher)
        binding?.searchInput?.requestFocus()
        // Starts disabled because the field is empty; afterTextChanged enables it once the text
        // reaches length 19.
        binding?.firstText?.isEnabled = false
        return binding?.root
    }

    fun setListener(listener: TripIdListener) {
        this.listener = listener
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setGravity(Gravity.CENTER)
        // Once non-cancelable, back presses and outside taps no longer close the dialog, so only
        // the dismiss and confirm buttons do.
        dialog?.setCancelable(false)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dismiss -> dismissDialog()
            R.id.confirm -> {
                dismissDialog()
                // The text passed on still contains the spaces the watcher inserted, for example
                // "1234 5678 1234 5678".
                binding?.searchInput?.text?.toString()?.let { listener?.onTripIdSet(it) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before any content is set, which is why it is done
        // here.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    private inner class CardNumberWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // The watcher is detached while rewriting, because setText would otherwise call
            // afterTextChanged again and recurse; it is re-attached at the end.
            binding?.searchInput?.removeTextChangedListener(this)
            // All spaces are stripped first, so regrouping starts from the raw characters; for
            // example "1234 56" becomes "123456".
            val input = binding?.searchInput?.text?.toString()?.replace(" ".toRegex(), "")
            if (input == null || input.isEmpty()) {
                binding?.searchInput?.setText("")
            } else {
                // Insert a space after every group of four characters
                val formattedInput = StringBuilder()
                for (i in 0 until input.length) {
                    // For example, "123456" becomes "1234 56", since a space goes before indexes
                    // 4, 8 and 12.
                    if (i % 4 == 0 && i != 0) {
                        formattedInput.append(" ")
                    }
                    formattedInput.append(input[i])
                }
                binding?.searchInput?.setText(formattedInput.toString())
            }
            val selectionIndex = binding?.searchInput?.text?.length ?: 0
            // The caret is moved to the end because setText resets it.
            binding?.searchInput?.setSelection(selectionIndex)
            // 19 = four groups of four characters plus three separating spaces
            context?.run {
                binding?.firstText?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (selectionIndex == 19) R.color.color_ee382a else R.color.color_747490
                    )
                )
            }
            // Only a length of exactly 19 enables it: 15 characters give 18 and 17 give 21.
            binding?.firstText?.isEnabled = selectionIndex == 19
            binding?.searchInput?.addTextChangedListener(this)
        }
    }

}
