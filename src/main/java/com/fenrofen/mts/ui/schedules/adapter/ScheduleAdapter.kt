/*
 * Lists departure times for a stop, each row showing the departure time and trip headsign, plus a
 * "show more" row for items flagged isShowMore. Both view holders implement ScheduleBindable, so
 * onBindViewHolder binds any holder through that interface without checking its type. A tap on
 * either kind of row only reports its adapter position to the IndexCallback, which has to tell the
 * two kinds apart itself. setSchedules swaps in a whole new list and redraws every row.
 */
package com.fenrofen.mts.ui.schedules.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.IconTextClickBinding
import com.fenrofen.mts.binding.TimeRowBinding
import com.fenrofen.mts.data.network.model.Schedule
import com.fenrofen.mts.ui.common.dialog.IndexCallback

class ScheduleAdapter(list: List<Schedule>,
                      val listener: IndexCallback, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ScheduleBindable {
        fun bind(schedule: Schedule)
    }

    /**
     * Held by reference and replaced only by setSchedules; the adapter never edits it.
     */
    private var schedules: List<Schedule> = list

    // View types: 1 = schedule row, 2 = "show more" row
    override fun getItemViewType(position: Int): Int {
        return if (schedules[position].isShowMore) {
            2
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = DataBindingUtil.inflate<TimeRowBinding>(LayoutInflater.from(parent.context), R.layout.adapter_schedules_data, parent, false)
                ScheduleViewHolder(binding)
            }
            2 -> {
                val binding = DataBindingUtil.inflate<IconTextClickBinding>(LayoutInflater.from(parent.context), R.layout.adapter_search_more, parent, false)
                MoreViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<TimeRowBinding>(LayoutInflater.from(parent.context), R.layout.adapter_schedules_data, parent, false)
                ScheduleViewHolder(binding)
            }
        }
    }

    /**
     * The binding is typed nullable, but the non-null assertion on its root throws at construction
     * if it is null.
     */
    inner class ScheduleViewHolder(private val binding: TimeRowBinding?) : RecyclerView.ViewHolder(binding?.root!!), ScheduleBindable {
        override fun bind(schedule: Schedule) {
            binding?.titleText?.text = schedule.departureTime
            binding?.valueText?.text = schedule.tripHeadsign
            // adapterPosition is read when the tap happens, not at bind time, so it matches the
            // row's current place in the list.
            binding?.setClickListener(View.OnClickListener { listener.onIndexChanged(adapterPosition) })
        }
    }

    inner class MoreViewHolder(private val binding: IconTextClickBinding) : RecyclerView.ViewHolder(binding.root), ScheduleBindable {
        override fun bind(schedule: Schedule) {
            binding.title.text = context.getString(R.string.show_more)
            binding.setClickListener(View.OnClickListener { listener.onIndexChanged(adapterPosition) })
        }
    }

    override fun getItemCount(): Int {
        return schedules.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast succeeds because every holder that onCreateViewHolder returns implements
        // ScheduleBindable.
        val bindable = holder as ScheduleBindable
        val schedule = schedules[position]
        bindable.bind(schedule)
    }

    fun setSchedules(list: List<Schedule>) {
        schedules = list
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    companion object
}
