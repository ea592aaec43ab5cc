package com.fenrofen.mts.ui.more.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TitleTextBase
import com.fenrofen.mts.data.network.model.RouteInfo
import com.fenrofen.mts.ui.common.dialog.IndexCallback

class RouteAdapter(list: List<RouteInfo>, val listener: IndexCallback) :
        RecyclerView.Adapter<RouteAdapter.RouteViewHolder>() {

    private var routes = list

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val dataBinding: TitleTextBase? = DataBindingUtil.inflate(layoutInflater, R.layout.adapter_route_list, parent, false)
        return RouteViewHolder(dataBinding)
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     */
    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        holder.bind(routes[position])
    }

    /**
     * gives list size.
     */
    override fun getItemCount(): Int {
        return routes.size
    }

    /**
     * updated list values and notifies the items changes to adapter.
     */
    fun setRoutes(list: List<RouteInfo>) {
        routes = list
        notifyDataSetChanged()
    }

    /**
     * Adapter's item view holder class
     */
    inner class RouteViewHolder(private var binding: TitleTextBase?) : RecyclerView.ViewHolder(binding?.root!!) {

        fun bind(route: RouteInfo) {
            // For example, stopName "Park" and stopId 12 show as "Park #12".
            binding?.footerView?.text = "${route.stopName} #${route.stopId}"
            // Line names are joined with a bare comma, so ["A", "B"] gives "A,B"; a null list
            // leaves the subtitle empty.
            binding?.subtitleView?.text = route.linenName?.let { TextUtils.join(",", it) }
            binding?.titleView?.text = binding?.titleView?.context?.getString(R.string.towards_colon, route.direction)
            // adapterPosition is read when the click happens, not when the row was bound.
            binding?.setClickListener { listener.onIndexChanged(adapterPosition) }
        }
    }
}
