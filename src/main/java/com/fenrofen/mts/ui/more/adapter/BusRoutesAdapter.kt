/*
 * Lists bus routes as cards showing a formatted route id and the route name. Taps are reported to
 * the ItemListener by adapter position: the pdfView goes to onItemRemoved and the data layout goes
 * to onItemSelected. A downloading overlay follows each route's isDownloading flag. Callers change
 * that flag and call setRoutes to show it.
 */
package com.fenrofen.mts.ui.more.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RouteCardBase
import com.fenrofen.mts.data.network.model.BusRoute
import com.fenrofen.mts.ui.more.listener.ItemListener

class BusRoutesAdapter(private var routes: List<BusRoute>, val listener: ItemListener,
                        val context: Context
)
    : RecyclerView.Adapter<BusRoutesAdapter.BusRouteViewHolder>() {

    /**
     * Inner so that bind can reach the adapter's context and listener.
     */
    inner class BusRouteViewHolder(private val binding: RouteCardBase)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(routeData: BusRoute){
            // A null routeId leaves the id text null instead of formatting the route string.
            binding.routeId.text = routeData.routeId?.let { String.format(context.getString(R.string.route),it) }
            binding.routeName.text = routeData.routeName
            binding.pdfView.setOnClickListener {
                // adapterPosition is read when the click happens, not captured at bind time.
                listener.onItemRemoved(adapterPosition)
            }
            binding.routeDataLayout.setOnClickListener {
                listener.onItemSelected(adapterPosition)
            }
            // GONE rather than INVISIBLE, so the overlay takes no space when idle.
            binding.flDownloading.visibility = if (routeData.isDownloading) View.VISIBLE else View.GONE
        }
    }

    fun setRoutes(routes: List<BusRoute>) {
        this.routes = routes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BusRouteViewHolder {
        val binding = DataBindingUtil.inflate<RouteCardBase>(
            LayoutInflater.from(viewGroup.context),
            R.layout.adapter_route_bus,
            viewGroup,
            false
        )
        return BusRouteViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return routes.size
    }

    override fun onBindViewHolder(holder: BusRouteViewHolder, position: Int) {
        holder.bind(routes[position])
    }
}
