package com.fenrofen.mts.ui.more.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.DividerItemBinding
import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.ui.common.dialog.IndexCallback

/**
 * Adapter to show list of Frequently Asked Questions.
 */
class HelpAdapter(list: List<Help>, val listener: IndexCallback) :
        RecyclerView.Adapter<HelpAdapter.HelpViewHolder>() {

    /**
     * Readable from outside, but replaced only through setHelpList so every swap also notifies the
     * adapter.
     */
    var helpList = list
        private set

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val dataBinding: DividerItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.adapter_help_list, parent, false)
        return HelpViewHolder(dataBinding)
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     */
    override fun onBindViewHolder(holder: HelpViewHolder, position: Int) {
        holder.bind(helpList[position], position)
    }

    /**
     * gives list size.
     */
    override fun getItemCount(): Int {
        return helpList.size
    }

    /**
     * updated list values and notifies the items changes to adapter.
     */
    fun setHelpList(list: List<Help>) {
        helpList = list
        // Rebinds every row, which also moves the hidden divider when the last position changes.
        notifyDataSetChanged()
    }

    /**
     * Adapter's item view holder class
     */
    inner class HelpViewHolder(private val binding: DividerItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(help: Help, position: Int) {
            binding.question.text = help.question
            // adapterPosition is read at click time, so the index follows the row's current
            // position rather than the one it was bound at.
            binding.setClickListener({ listener.onIndexChanged(adapterPosition) })
            // Only the last row hides its bottom divider; INVISIBLE keeps the row height the same
            // as the others.
            binding.bottomLine.visibility = if (position == helpList.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
