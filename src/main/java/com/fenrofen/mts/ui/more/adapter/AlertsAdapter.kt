/*
 * Shows a list of service alerts, each row with a tinted effect label, a title, an active range
 * and a horizontal strip of affected routes drawn by RoutesAdapter. The row holder is itself an
 * IndexCallback. A tap in the nested strip, or on the row itself, reaches the outer listener as
 * the alert row's own adapter position. setAlerts swaps the backing list and redraws every row.
 */
package com.fenrofen.mts.ui.more.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ActivityListBinding
import com.fenrofen.mts.data.network.model.AffectData
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.util.AppUtils

/**
 * Holds the alert list and the shared IndexCallback, which is handed to every holder it creates.
 */
class AlertsAdapter( private var alerts: List<AlertData>,
                     private var listener: IndexCallback,
                     private val context: Context
                     )   :  RecyclerView.Adapter<AlertsAdapter.AlertViewHolder>() {

    /**
     * Acts as the callback for its nested RoutesAdapter so that route taps can be turned into
     * alert taps.
     */
    class AlertViewHolder(private var binding: ActivityListBinding,
                          private val context: Context, val listener: IndexCallback)
        : RecyclerView.ViewHolder(binding.root),IndexCallback {

        /**
         * The nested index is ignored; adapterPosition is read at tap time, so it reflects where
         * the row sits now.
         */
        override fun onIndexChanged(index: Int) {
            listener.onIndexChanged(adapterPosition)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(alert: AlertData) {
            val list1 = ArrayList<AffectData>()
            val list3 = ArrayList<AffectData>()

            list3.clear()

            binding.primaryText.text = alert.effect?.name
            val background = binding.primaryText.background
            // Falls back to "#333333" when the effect or its color is null; Color.parseColor
            // throws on a string it cannot parse.
            binding.primaryText.background =
                AppUtils.tintDrawable(background, Color.parseColor(alert.effect?.color?:"#333333"))

            binding.secondaryText.text = alert.title
            binding.tertiaryText.text = alert.formattedActiveRangeEn

            alert.affectedRoutes?.let {
                for(affectedRoute in it){
                    list3.add(affectedRoute)
                }
            }

            binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // At most four routes are listed; any further ones are summed up in a trailing "MoreData<count>" item
            if ((alert.affectedRoutes?.size ?: 0) > 4){
                alert.affectedRoutes?.let {
                    for(affectedRoute in it.subList(0, 4)){
                        list1.add(affectedRoute)
                    }
                }
                // Example: 7 affected routes give the first four plus an item with id "MoreData3".
                val moreCount = (alert.affectedRoutes?.size?:0) - 4
                list1.add(AffectData().apply{
                    this.id="MoreData$moreCount"
                })
            }
            else{
                alert.affectedRoutes?.let {
                    for(affectedRoute in it){
                        list1.add(affectedRoute)
                    }
                }
            }
            // A new nested adapter is built on every bind because holders are reused for different
            // alerts.
            binding.recyclerView.adapter = RoutesAdapter(list1, this, context)
            binding.clickListener = View.OnClickListener {
                listener.onIndexChanged(adapterPosition)
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, since no per-item diff is computed.
     */
    fun setAlerts(alerts: List<AlertData>) {
        this.alerts = alerts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val binding = DataBindingUtil.inflate<ActivityListBinding>(LayoutInflater.from(parent.context),
            R.layout.adapter_alerts_detours
            ,parent,false)
        return AlertViewHolder(binding,parent.context,listener)
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.bind(alerts[position])
    }
}
