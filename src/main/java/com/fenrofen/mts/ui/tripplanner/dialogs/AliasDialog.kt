/*
 * A centered dialog that prefills a text field from a SearchModel's address and hands the typed
 * text to a LoadCallback when confirmed. Callers must set the model and listener before the view
 * is created. The dialog is not cancelable, so only its confirm and dismiss buttons close it.
 */
package com.fenrofen.mts.ui.tripplanner.dialogs

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.EditTextRowBindingBase
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.LoadCallback

class AliasDialog : DialogFragment(), View.OnClickListener {

    /**
     * Kept only in memory, so it is null after the framework recreates the fragment. In that case
     * there is no prefill and the listener is lost.
     */
    private var searchModel: SearchModel? = null
    private var listener: LoadCallback? = null
    private var binding: EditTextRowBindingBase? = null

    fun setSearchModel(searchModel: SearchModel) {
        this.searchModel = searchModel
    }

    fun setListener(listener: LoadCallback) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_aliasing, container, false)
        binding?.clickHandler = this

        // Prefill with the trimmed address, cut to the 30 character alias limit
        if (searchModel?.address?.trim()?.isNotEmpty() == true) {
            val address = searchModel?.address?.trim()

            // A 45-character address is cut to its first 30 characters with the cursor at 30. A
            // 12-character one is used whole with the cursor at 12.
            if ((address?.length ?: 0) >= 30) {
                binding?.input?.setText(address?.substring(0, 30))
                binding?.input?.setSelection(30)
            } else {
                binding?.input?.setText(address)
                binding?.input?.setSelection(address?.length ?: 0)
            }
        }
        // The filters are installed after the prefill, so they do not act on it. That is why the
        // prefill is cut by hand above. The 30-character limit and EmojiInputFilter then apply to
        // what the user types.
        binding?.input?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        return binding?.root
    }

    override fun onClick(view: View?) {
        // Views other than the confirm and dismiss buttons are ignored.
        when (view?.id) {
            R.id.confirm -> submit()

            R.id.dismiss -> dismissDialog()
        }
    }

    private fun submit() {
        // Sends the trimmed input to the listener's onError. The value is null when the binding or
        // text is missing.
        listener?.onError(binding?.input?.text?.trim()?.toString())
        dismissDialog()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    public override fun onResume() {
        super.onResume()
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
        // With cancel disabled, back presses and outside touches leave the dialog open.
        dialog?.setCancelable(false)
        dialog?.window?.attributes = params as WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requesting a window feature must happen before content is set, so it is done here as
        // soon as the dialog exists.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
