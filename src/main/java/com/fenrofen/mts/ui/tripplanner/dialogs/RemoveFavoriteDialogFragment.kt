/*
 * Shows a confirmation dialog. The caller supplies a LoadCallback and a SearchModel before it is
 * shown. The confirm button calls the callback's onFinished and then closes, while the dismiss
 * button closes without calling it. The dialog spans the full width, is centred, has no title and
 * cannot be cancelled, so only these two buttons close it.
 */
package com.fenrofen.mts.ui.tripplanner.dialogs

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RemoveFavouriteBinding
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.common.dialog.LoadCallback

/**
 * Asks the user to confirm removing a saved favourite, shown by its name or else its address.
 */
class RemoveFavoriteDialogFragment : DialogFragment(), View.OnClickListener {

    private var confirmListener: LoadCallback? = null
    private var searchModel: SearchModel? = null
    private var binding: RemoveFavouriteBinding? = null

    fun setConfirmListener(confirmListener: LoadCallback) {
        this.confirmListener = confirmListener
    }

    /**
     * Must be set before the view is created, because the label is read only once in onCreateView.
     */
    fun setSearchModel(searchModel: SearchModel) {
        this.searchModel = searchModel
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> confirm()
            R.id.dismiss -> dismissDialog()
        }
    }

    /**
     * The callback runs before the dialog closes.
     */
    private fun confirm() {
        confirmListener?.onFinished()
        dismissDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_remove_favorite, container, false)
        binding?.clickListener = this

        // A name that is null or only whitespace falls back to the trimmed address. For example, a
        // name of "  " trims to empty, so the address is shown; if both are null, the label is
        // null.
        var itemName = searchModel?.name?.trim()

        if (itemName.isNullOrEmpty()) {
            itemName = searchModel?.address?.trim()
        }

        binding?.itemName = itemName

        return binding?.root
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        val params = dialog?.window?.attributes
        // Full width and wrapped height are applied on each resume, together with the
        // non-cancellable setting.
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(false)
        dialog?.window?.attributes = params as WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
