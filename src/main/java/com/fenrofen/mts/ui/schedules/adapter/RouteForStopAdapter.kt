/*
 * Lists the routes that serve a stop as clickable rows showing each route's id and name. A tap
 * passes the row's adapter position to the IndexCallback, which can look the route up in the same
 * list. updateRoutes replaces the list and redraws every row.
 */
package com.fenrofen.mts.ui.schedules.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ClickableRowBinding
import com.fenrofen.mts.data.network.model.RouteForStop
import com.fenrofen.mts.ui.common.dialog.IndexCallback

class RouteForStopAdapter(
    private var list: List<RouteForStop>,
    val listener: IndexCallback
) : RecyclerView.Adapter<RouteForStopAdapter.RouteViewHolder>() {

    /**
     * The binding type is nullable, but a null binding throws at construction through root!!, so
     * the safe calls in bind never see null.
     */
    inner class RouteViewHolder(private val binding: ClickableRowBinding?) :
        RecyclerView.ViewHolder(binding?.root!!) {

        fun bind(route: RouteForStop) {
            binding?.caption?.setText(route.id)
            binding?.label?.setText(route.name)
            // The listener is installed on every bind, and adapterPosition is read at tap time, so
            // the reported index matches the current list.
            binding?.clickListener = View.OnClickListener {
                listener.onIndexChanged(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        val binding: ClickableRowBinding? =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.adapter_routes_of_the_stop,
                parent, false
            )
        return RouteViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    /**
     * The adapter keeps the given list and does not copy it. notifyDataSetChanged rebinds all rows
     * without item animations.
     */
    fun updateRoutes(list: List<RouteForStop>) {
        this.list = list
        notifyDataSetChanged()
    }
}
