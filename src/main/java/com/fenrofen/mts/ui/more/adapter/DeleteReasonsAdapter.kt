/*
 * Shows delete reasons as a single-choice list. Tapping any row checks only that row and refreshes
 * every row. A checked reason whose feedback is 1 shows a text box capped at 500 characters with
 * emoji filtered out, plus a live counter. Typed text is written into the feedbackText of every
 * reason in the list. Each holder keeps the list and position from its last bind, and the
 * DeleteReason objects are changed in place, so the adapter's list is the shared state.
 */
package com.fenrofen.mts.ui.more.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.DeleteReasonBinding
import com.fenrofen.mts.data.network.model.DeleteReason
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.util.AppUtils

class DeleteReasonsAdapter(private var reasons: List<DeleteReason>) : RecyclerView.Adapter<DeleteReasonsAdapter.DeleteReasonViewHolder>() {

    inner class DeleteReasonViewHolder(private var binding: DeleteReasonBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        /**
         * These three fields are refreshed on each bind and read by onClick, so they always
         * describe the currently bound row.
         */
        private var selectedReason : DeleteReason? = null
        private var reasons : List<DeleteReason>? = null
        private var position: Int = 0
        private var textWatcher: TextWatcher? = null

        override fun onClick(v: View) {
            // The keyboard is hidden only when the tapped reason takes no typed feedback.
            if(selectedReason?.feedback==0) AppUtils.hideKeyboard(binding.reasonInput,binding.reasonInput.context)
            reasons?.let {
                // Example: tapping position 2 of 4 leaves only index 2 checked and notifies
                // indexes 0 to 3, so the old selection also redraws.
                for ((index1,reason) in it.withIndex()) {
                    reason.isChecked = index1==position
                    // Reaches the outer adapter because this holder is an inner class.
                    notifyItemChanged(index1)
                }
            }
        }

        fun getBinding() = binding

        fun bind(reasons : List<DeleteReason>, position: Int){
            this.reasons = reasons
            this.selectedReason = reasons[position]
            this.position = position
            binding.clickListener = this@DeleteReasonViewHolder
            binding.deleteReason = selectedReason
            if ( selectedReason?.showHeader == true ) {
                binding.titleView.visibility = View.VISIBLE
            } else {
                binding.titleView.visibility = View.GONE
            }
            binding.reasonInput.filters = arrayOf(InputFilter.LengthFilter(500), EmojiInputFilter())
            // Recycled holders would otherwise keep earlier watchers, so one edit would fire
            // several times.
            textWatcher?.let { binding.reasonInput.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Counter reads as typed length over the cap, e.g. "37/500".
                    binding.actionView.text = String.format("%s/500",binding.reasonInput.text?.length)
                    reasons.forEach {
                        // Stored trimmed, and an empty string when the Editable is null.
                        it.feedbackText = s?.trim()?.toString() ?: ""
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            }
            binding.reasonInput.addTextChangedListener(watcher)
            textWatcher = watcher
            // Only a checked reason that asks for feedback shows the input; every other row hides
            // it.
            if ( selectedReason?.isChecked == true && selectedReason?.feedback == 1 ) {

                binding.feedbackLayout.visibility = View.VISIBLE
                // The watcher is already attached, so this setText also runs afterTextChanged,
                // which writes the trimmed text back to all reasons.
                binding.reasonInput.setText(selectedReason?.feedbackText)
                // Puts the cursor after the restored text; a null text gives position 0.
                binding.reasonInput.setSelection(selectedReason?.feedbackText?.length?:0)
            } else {

                binding.feedbackLayout.visibility = View.GONE
            }

        }

    }

    /**
     * Replaces the list that onBindViewHolder hands to every holder.
     */
    fun setReasons(reasons: List<DeleteReason>) {
        this.reasons = reasons
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteReasonViewHolder {
        val binding = DataBindingUtil.inflate<DeleteReasonBinding>(LayoutInflater.from(parent.context),
            R.layout.adapter_delete_reasons
            ,parent,false)
        return DeleteReasonViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: DeleteReasonViewHolder, position: Int) {
        holder.bind(reasons,position)
    }
}
