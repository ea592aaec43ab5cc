/*
 * A bottom sheet that shows two icons, a title and two messages, and reports taps on its two rows
 * to a TripActionListener. The sheet handles its own clicks through the binding's clickHandler
 * variable. Text and icons are copied into the views only once, in onCreateView through
 * updateViews. So setContent and setIcons must be called before the sheet is shown, and later
 * calls do not refresh an open sheet. setListener can be called at any time, because onClick reads
 * the listener only when a tap happens.
 */
package com.fenrofen.mts.ui.common

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ImageRowBindingBase
import com.fenrofen.mts.ui.ridersafety.listener.TripActionListener
import com.fenrofen.mts.util.AppUtils

class ActionBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    private var binding: ImageRowBindingBase? = null
    private var firstIconRes: Int? = null
    private var secondIconRes: Int? = null
    private var title = ""
    private var messageOne = ""
    private var messageTwo = ""
    private var listener: TripActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_bottom_sheet, container, false)
        binding?.clickHandler = this
        updateViews()
        return binding?.root
    }

    private fun updateViews() {
        // A null icon resource sets a null drawable, which clears the image instead of keeping
        // whatever the layout declared.
        binding?.leftImage?.setImageDrawable(firstIconRes?.let { AppUtils.getCompatDrawable(it, context) })
        binding?.rightImage?.setImageDrawable(secondIconRes?.let { AppUtils.getCompatDrawable(it, context) })
        binding?.leftLabel?.text = title
        binding?.label?.text = messageOne
        binding?.rightLabel?.text = messageTwo
    }

    fun setContent(title: String, msgOne: String, msgTwo: String) {
        this.title = title
        this.messageOne = msgOne
        this.messageTwo = msgTwo
    }

    fun setIcons(firstRes: Int, secondRes: Int) {
        this.firstIconRes = firstRes
        this.secondIconRes = secondRes
    }

    fun setListener(listener: TripActionListener) {
        this.listener = listener
    }

    /**
     * Taps on any other view id are ignored, and nothing happens if no listener is set; the sheet
     * does not dismiss itself here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlLayoutOne -> listener?.onShowTrip()
            R.id.rlLayoutTwo -> listener?.onHideTrip()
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
