package com.fenrofen.mts.ui.schedules.calendar

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RadioChoiceBindingBase
import com.fenrofen.mts.data.network.model.Directions
import com.fenrofen.mts.ui.common.dialog.ProgressCallback

/**
 * Dialog offering one or two directions. Every way the rider closes it reports an index to the
 * listener before dismissing.
 */
class DirectionsDialogFragment : DialogFragment(), View.OnClickListener {

    private var binding: RadioChoiceBindingBase? = null
    private var listener: ProgressCallback? = null
    private var selectedTab = 0
    private val directions = ArrayList<Directions>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Recreated by the system, after a rotation for example, the dialog has neither its
        // directions nor its listener: it closes, and the picker can be opened again.
        if (directions.isEmpty()) {
            dismiss()
            return null
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_directions_dialog, container, false)
        binding?.clickHandler = this
        // setDirections runs before the view is created, with at least one entry, because
        // directions[0] is read below. With exactly one entry the footer is hidden and that entry
        // shown as active.
        if (directions.size == 1) {
            binding?.footerGroup?.visibility = View.GONE
            binding?.isActive = true
        } else {
            // Any count other than one reads index 1, so this branch needs at least two entries.
            binding?.labelText?.text = directions[1].name
            binding?.isActive = selectedTab == 0
        }
        binding?.titleText?.text = directions[0].name
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val params: WindowManager.LayoutParams? = dialog.window?.attributes
        dialog.window?.setGravity(Gravity.CENTER)
        // Outside touches cannot dismiss the dialog; it closes only through a selection, ivBack or
        // Back.
        dialog?.setCancelable(false)
        val window = dialog.window
        if (window != null) window.attributes = (params as WindowManager.LayoutParams)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            /**
             * Back reports the current tab instead of cancelling, so the listener still receives
             * an index.
             */
            override fun onBackPressed() {
                finishWithSelection(selectedTab)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finishWithSelection(selectedTab)
            R.id.first_lyt, R.id.first_radio -> {
                binding?.isActive = true
                finishWithSelection(0)
            }
            R.id.second_lyt, R.id.sec_radio -> {
                binding?.isActive = false
                finishWithSelection(1)
            }
        }
    }

    /**
     * The parameter shadows the field, and the field is not updated here.
     */
    private fun finishWithSelection(selectedTab: Int) {
        listener?.onProgress(selectedTab)
        dismiss()
    }

    fun setListener(listener: ProgressCallback) {
        this.listener = listener
    }

    /**
     * Appends rather than replaces, so calling this twice accumulates entries.
     */
    fun setDirections(list: List<Directions>, selectedTab: Int) {
        directions.addAll(list)
        this.selectedTab = selectedTab
    }
}
