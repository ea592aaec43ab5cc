/*
 * Shows a route's real-time schedules in a RecyclerView as three kinds of row, chosen by each
 * schedule's schedulesType: a departure row, a "show more" row and a "no schedules" row.
 * getItemViewType maps the type to a view type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder hands the schedule at that position to the holder through
 * ScheduleBindable. Departure and show-more rows report taps by passing their adapter position to
 * the shared IndexCallback. The show-more row may first remove a leading "no schedules" row.
 * updateRoute swaps the whole route and redraws every row.
 */
package com.fenrofen.mts.ui.schedules.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AlertDetailBinding
import com.fenrofen.mts.binding.ProgressLayoutBase
import com.fenrofen.mts.binding.SingleLabelBinding
import com.fenrofen.mts.data.network.model.RealTimeRoutes
import com.fenrofen.mts.data.network.model.RealTimeSchedules
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.util.AppUtils

/**
 * realTimeRoute is the only data source and is read on every call, so replacing it through
 * updateRoute changes all rows at once; routeNumber is only used in the "no schedules" message.
 */
class RealTimeScheduleAdapter(
    var realTimeRoute: RealTimeRoutes,
    val context: Context,
    val listener: IndexCallback,
    val routeNumber: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 0: schedule row, 1: "show more" row, 2: "no schedules" row
    override fun getItemViewType(position: Int): Int {
        // A null schedule list, null element or null schedulesType all fall to view type 0; for
        // example a schedule with schedulesType 2 gets view type 2 and is drawn by
        // NoSchedulesViewHolder.
        return when (realTimeRoute.schedules?.get(position)?.schedulesType) {
            1 -> 1
            2 -> 2
            else -> 0
        }
    }

    inner class ScheduleViewHolder(private val binding: AlertDetailBinding) :
        RecyclerView.ViewHolder(binding.root),
        ScheduleBindable {
        override fun bind(schedule: RealTimeSchedules) {
            // The route label prefers the route's own id and falls back to the schedule's routeId;
            // the text is null when both are null. Ids containing "Line" in any case are shown as
            // they are, so "7" becomes the formatted route string while "blue LINE" stays
            // unchanged.
            binding.timeView.text = realTimeRoute.id?.let {
                if (!it.contains("Line", true))
                    String.format(context.getString(R.string.route), it)
                else it
            } ?: run {
                schedule.routeId?.let {
                    if (!it.contains("Line", true))
                        String.format(context.getString(R.string.route), it)
                    else it
                }
            }
            binding.actionView.text = String.format(
                context.getString(R.string.towards), schedule.tripHeadsign
            )

            binding.isChecked = schedule.isDeparted == 1
            // The isChecked value set from isDeparted is always replaced here: false when an
            // arrival status is shown, true when it is null or empty.
            if (!schedule.arrivalStatus.isNullOrEmpty()) {
                binding.titleView.text = schedule.arrivalStatus
                binding.isChecked = false
            } else {
                binding.isChecked = true
            }

            binding.detailView.text = schedule.formattedArrivalTime
            binding.subtitleView.text = schedule.formattedText1
            // Holders are recycled, so the text colour and tint are set on every bind rather than
            // once.
            binding.valueView.setTextColor(ContextCompat.getColor(context, R.color.black))

            binding.valueView.text = schedule.formattedText2
            // statusColor must be a string that Color.parseColor accepts, such as "#FF0000";
            // otherwise parseColor throws and the bind fails.
            val backgroundColor = Color.parseColor(schedule.statusColor)
            val mDrawable = binding.valueView.background
            binding.valueView.background =
                AppUtils.tintDrawable(mDrawable, backgroundColor)

            // adapterPosition is read at tap time, so it reflects inserts and removals made since
            // the row was bound.
            binding.clickListener = View.OnClickListener {
                listener.onIndexChanged(adapterPosition)
            }
        }

    }

    inner class ShowMoreViewHolder(val binding: ProgressLayoutBase) :
        RecyclerView.ViewHolder(binding.root),
        ScheduleBindable {
        /**
         * Each bind hides the progress indicator and restores the label, undoing the loading state
         * a recycled holder may have been left in.
         */
        override fun bind(schedule: RealTimeSchedules) {
            binding.isVisible = false
            binding.titleView.text = context.getString(R.string.show_more)
            binding.clickListener = View.OnClickListener {
                binding.isVisible = true
                binding.subtitleView.text = context.getString(R.string.fetching_schedules_next)
                // Clearing the listener stops repeated taps from sending more requests; a later
                // bind installs a new one.
                binding.clickListener = null
                // A leading "no schedules" row is dropped before reporting. Because
                // notifyItemRemoved shifts pending positions, a show-more row at index 3 then
                // reports 2 to the listener.
                if(null != realTimeRoute.schedules?.getOrNull(0)?.schedulesType && realTimeRoute.schedules?.getOrNull(0)?.schedulesType == 2) {
                    realTimeRoute.schedules?.removeAt(0)
                    notifyItemRemoved(0)
                }
                listener.onIndexChanged(adapterPosition)
            }
        }

    }

    inner class NoSchedulesViewHolder(private val binding: SingleLabelBinding) :
        RecyclerView.ViewHolder(binding.root),
        ScheduleBindable {

        override fun bind(schedule: RealTimeSchedules) {
            // This row sets no click listener, so taps on it are not reported.
            binding.labelView.text = String.format(context.getString(R.string.no_schedules_next), routeNumber)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // getItemViewType only returns 0, 1 or 2; any other value falls back to a departure row.
        return when (viewType) {
            0 -> ScheduleViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.adapter_real_time,
                    parent, false
                )
            )
            1 -> ShowMoreViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.adapter_real_time_more,
                    parent, false
                )
            )
            2 -> NoSchedulesViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.adapter_no_schedules,
                    parent, false
                )
            )
            else -> ScheduleViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.adapter_real_time,
                    parent, false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        // The schedule list must be non-null before the adapter is laid out; the !! throws
        // otherwise.
        return realTimeRoute.schedules!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder from onCreateViewHolder implements ScheduleBindable, so the cast holds. A
        // null element is skipped, and the holder keeps whatever it showed before.
        realTimeRoute.schedules?.get(position)?.let {
            (holder as RealTimeScheduleAdapter.ScheduleBindable).bind(it)
        }
    }

    /**
     * Replacing the route rebinds every row, which also gives a show-more row whose listener was
     * cleared a fresh one.
     */
    fun updateRoute(realTimeRoute: RealTimeRoutes) {
        this.realTimeRoute = realTimeRoute
        notifyDataSetChanged()
    }

    /**
     * Lets onBindViewHolder bind all three holder kinds through one call, whatever their view
     * type.
     */
    interface ScheduleBindable {
        fun bind(schedule: RealTimeSchedules)
    }

    companion object
}
