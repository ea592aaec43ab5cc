/*
 * A full-screen dialog that shows a network error message with a retry button. The host calls
 * configure before showing it. A retry tap passes the stored retry type to the WarningCallback and
 * dismisses the dialog. The message and retry type survive recreation through the saved-state
 * bundle. The listener cannot be saved, so after recreation it is recovered from the activity when
 * the activity implements WarningCallback. Pressing back finishes the host activity instead of
 * closing the dialog.
 */
package com.fenrofen.mts.ui.common

import android.app.Dialog
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TextActionBinding
import com.fenrofen.mts.ui.common.dialog.WarningCallback

/**
 * Dialog fragment to show network error.
 * */
class NetworkErrorDialog : DialogFragment(), View.OnClickListener {
    private var retryType: String? = null
    private var message: String? = null
    private var listener: WarningCallback? = null
    private var binding: TextActionBinding? = null

    override fun onClick(v: View?) {
        if (v?.id == R.id.retry_btn) {
            // Without a retry type the dialog still dismisses but calls no callback.
            retryType?.let { listener?.onWarning(it) }
            dialog?.dismiss()
        }
    }

    /**
     * Initialize error message,callback and retry type.
     * @param msg to be shown in dialog.
     * @param type of request.
     * @param listener for retrying request.
     * */
    fun configure(msg: String, type: String, listener: WarningCallback) {
        this.listener = listener
        this.retryType = type
        this.message = msg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values set by configure take precedence through ?:. A recreated fragment has none of
        // them, so there they come from the bundle.
        if (savedInstanceState != null) {
            message = message ?: savedInstanceState.getString("network_error_message")
            retryType = retryType ?: savedInstanceState.getString("network_error_retry_type")
            // If the activity is not a WarningCallback, the listener stays null and retry only
            // dismisses.
            listener = listener ?: (activity as? WarningCallback)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("network_error_message", message)
        outState.putString("network_error_retry_type", retryType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_network_error, container, false)
        binding?.clickListener = this

        // The message is read only here, so configure must run before the view is created.
        binding?.tvLabel?.text = message

        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        // Both dimensions are MATCH_PARENT, so the dialog covers the whole screen.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        val winParams: WindowManager.LayoutParams? = dialog.window?.attributes
        dialog.window?.setGravity(Gravity.CENTER)
        // This stops dismissal by touching outside; back presses are handled by the onBackPressed
        // override below.
        dialog?.setCancelable(false)

        dialog.window?.attributes = winParams as WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onBackPressed does not call super, so back never dismisses the dialog and finishes the
        // activity instead.
        return object : Dialog(activity as Context, theme) {
            override fun onBackPressed() {
                activity?.finish()
            }
        }
    }


    private var cachedViews: HashMap<*, *>? = null

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
