/*
 * Lists a route's stops as rows showing the stop name and a "Stop No." label built from its id. A
 * tap passes the row's adapter position to the IndexCallback. updateStops replaces the list and
 * redraws all rows.
 */
package com.fenrofen.mts.ui.schedules.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.NextButtonBase
import com.fenrofen.mts.data.network.model.Stop
import com.fenrofen.mts.ui.common.dialog.IndexCallback

class StopListAdapter(
    private var stops: List<Stop>,
    val listener: IndexCallback
) : RecyclerView.Adapter<StopListAdapter.StopViewHolder>() {

    inner class StopViewHolder(private val binding: NextButtonBase) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(route: Stop) {
            binding.detailView.text = route.name
            // The label is built in code from the id, for example id 1234 gives "Stop No. 1234".
            binding.labelView.text = "Stop No. ${route.id}"
            // The listener is set on each bind and reads adapterPosition at tap time, so recycled
            // rows report their current index.
            binding.clickListener = View.OnClickListener {
                listener.onIndexChanged(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder {
        val binding: NextButtonBase =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.adapter_route_all_stops,
                parent, false
            )
        return StopViewHolder(binding)
    }


    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        holder.bind(stops[position])
    }

    override fun getItemCount() = stops.size

    /**
     * The caller's list is kept as it is. notifyDataSetChanged rebinds every row, with no per-item
     * animations.
     */
    fun updateStops(list: List<Stop>) {
        this.stops = list
        notifyDataSetChanged()
    }
}
