/*
 * Draws the stops of a trip as a vertical timeline, one row per StopDetail. bind hands the stop to
 * the layout binding, then picks the icon, its background and the connector dots from the stop's
 * role. The source row hides its top dots, the destination row hides its bottom dots, and middle
 * rows show both. A tap passes the row's adapter position to the IndexCallback.
 */
package com.fenrofen.mts.ui.schedules.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.StopDetailBinding
import com.fenrofen.mts.data.network.model.StopDetail
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.util.AppUtils

class StopDetailAdapter(
    private var list: List<StopDetail>,
    val listener: IndexCallback
) : RecyclerView.Adapter<StopDetailAdapter.StopDetailViewHolder>() {

    inner class StopDetailViewHolder(private val binding: StopDetailBinding) :
        RecyclerView.ViewHolder(binding!!.root) {

        fun bind(stopDetail: StopDetail) {

            // The stop is given to the layout as a binding variable, so any fields the layout
            // shows come from it directly.
            binding.stop = stopDetail

            // The context comes from the inflated view because the adapter holds none of its own.
            val context = binding.root.context
            // isSource is checked first, so a stop flagged as both source and destination is drawn
            // as the source.
            when {
                stopDetail.isSource -> {
                    // INVISIBLE keeps the view's space in the layout, unlike GONE, so the row's
                    // height and icon position do not shift between the first, middle and last
                    // rows.
                    binding.dotsTop.visibility = View.INVISIBLE
                    binding.dotsBottom.visibility = View.VISIBLE
                    binding.iconView.setImageDrawable(
                        AppUtils.getCompatDrawable(
                            R.drawable.ic_from,
                            context
                        )
                    )
                    binding.iconView.setBackgroundResource(R.drawable.circle_white_stroke)
                }

                stopDetail.isDestination -> {
                    binding.iconView.setImageDrawable(
                        AppUtils.getCompatDrawable(
                            R.drawable.ic_to,
                            context
                        )
                    )
                    binding.iconView.setBackgroundResource(R.drawable.circle_white_stroke)
                    binding.dotsBottom.visibility = View.INVISIBLE
                    binding.dotsTop.visibility = View.VISIBLE
                }

                else -> {
                    // Every branch sets the icon, its background and both dot visibilities, so a
                    // recycled row never keeps the look of the row it showed before.
                    binding.iconView.setImageDrawable(
                        AppUtils.getCompatDrawable(
                            R.drawable.ic_stop,
                            context
                        )
                    )
                    binding.iconView.setBackgroundResource(R.drawable.circle_white)
                    binding.dotsBottom.visibility = View.VISIBLE
                    binding.dotsTop.visibility = View.VISIBLE
                }
            }

            // adapterPosition is read when the tap happens, so the reported index follows the
            // current list.
            binding.clickListener = View.OnClickListener {
                listener.onIndexChanged(adapterPosition)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopDetailViewHolder {
        val binding: StopDetailBinding? =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.adapter_schedule_details,
                parent, false
            )

        // DataBindingUtil.inflate is asserted non-null here; a layout without a matching binding
        // would throw at this point.
        return StopDetailViewHolder(binding!!)
    }


    override fun onBindViewHolder(holder: StopDetailViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    /**
     * The new list replaces the old one without a copy, and every row is rebound.
     */
    fun updateStopDetails(list: List<StopDetail>) {
        this.list = list
        notifyDataSetChanged()
    }
}
