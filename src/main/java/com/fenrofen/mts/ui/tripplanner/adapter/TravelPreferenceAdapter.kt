/*
 * Lists travel preferences in a RecyclerView, one data-bound row each. onCreateViewHolder inflates
 * row_travel_preference, onBindViewHolder hands the item and callback to the holder, and a row
 * click reports its position through PreferenceClickListener. setRoutes replaces the list and
 * redraws all rows.
 */
package com.fenrofen.mts.ui.tripplanner.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TravelPreferenceItemBinding
import com.fenrofen.mts.data.network.model.TravelPreference
import java.util.ArrayList

class TravelPreferenceAdapter(private var routeList: ArrayList<TravelPreference>,
                              private val callBack: PreferenceClickListener) : RecyclerView.Adapter<TravelPreferenceAdapter.TravelPreferenceHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TravelPreferenceHolder {
        val binding = DataBindingUtil
                .inflate<TravelPreferenceItemBinding>(LayoutInflater.from(parent.context), R.layout.row_travel_preference, parent, false)
        return TravelPreferenceHolder(binding, routeList)
    }

    override fun onBindViewHolder(holder: TravelPreferenceHolder, position: Int) {
        holder.bind(routeList[position], callBack)
    }

    override fun getItemCount(): Int = routeList.size

    fun setRoutes(routeList: ArrayList<TravelPreference>) {
        this.routeList = routeList
        notifyDataSetChanged()
    }

    /**
     * binding must be non-null: binding?.root!! throws NullPointerException during construction if
     * it is null.
     */
    class TravelPreferenceHolder(private val binding: TravelPreferenceItemBinding?, private val list: ArrayList<TravelPreference>) : RecyclerView.ViewHolder(binding?.root!!) {

        fun bind(travelPreference: TravelPreference, callBack: PreferenceClickListener) {
            binding?.travelPreference = travelPreference
            // adapterPosition is read at click time, so the index matches the row's current place
            // in routeList.
            binding?.root?.setOnClickListener { callBack.onItemClick(adapterPosition) }
        }

    }

    interface PreferenceClickListener {
        fun onItemClick(position: Int)
    }

}
