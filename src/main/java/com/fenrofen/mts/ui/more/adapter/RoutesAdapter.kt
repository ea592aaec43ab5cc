/*
 * Draws the affected-route strip for one alert, with three row kinds chosen by item id. A
 * "MoreData<n>" placeholder becomes a "more routes" label. The ids MTS_510, MTS_520 and MTS_530
 * become named lane rows with their own color and icon. Any other id is shown as plain
 * route-number text. getItemViewType maps these to 1, 2 and 0, and onCreateViewHolder inflates the
 * matching layout. Each holder implements RouteRowBinder, so binding does not depend on the view
 * type. Every tap sends index 0 to the listener, so the listener gets no route position. In
 * AlertsAdapter the receiving holder replaces it with the alert's own position.
 */
package com.fenrofen.mts.ui.more.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.LaneItemBase
import com.fenrofen.mts.binding.SingleTextBase
import com.fenrofen.mts.binding.TextBinding
import com.fenrofen.mts.data.network.model.AffectData
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.util.AppUtils

class RoutesAdapter(private var affectedRoutes: List<AffectData>?,
                    val listener: IndexCallback,
                    val context: Context
                ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun getItemViewType(position: Int): Int {
        // A null list or a null id falls through to type 0.
        return if(affectedRoutes?.get(position)?.id?.startsWith("MoreData")==true) 1
            else if(affectedRoutes?.get(position)?.id=="MTS_510")  2
                else if(affectedRoutes?.get(position)?.id=="MTS_530")  2
                    else if(affectedRoutes?.get(position)?.id=="MTS_520")  2
            else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val routeMoreBinding = DataBindingUtil.inflate<SingleTextBase>(
                    LayoutInflater.from(context),
                    R.layout.adapter_routes_more, parent,false)
                RouteMoreViewHolder(routeMoreBinding)
            }
            2 -> {
                val routeNameBinding = DataBindingUtil.inflate<LaneItemBase>(
                    LayoutInflater.from(context),
                    R.layout.adapter_routes_name, parent,false)
                RouteNameViewHolder(routeNameBinding)
            }
            else -> {
                val routeNumberBinding = DataBindingUtil.inflate<TextBinding>(
                    LayoutInflater.from(context),
                    R.layout.adapter_routes_number, parent,false)
                RouteNumberViewHolder(routeNumberBinding)
            }
        }
    }

    override fun getItemCount(): Int {
        return affectedRoutes!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a null list nothing is bound.
        affectedRoutes?.let {
            // The cast holds because each of the three holders created above implements
            // RouteRowBinder.
            val affectData = it[position]
            (holder as RouteRowBinder).bind(affectData)
        }
    }

    /**
     * A common bind entry point for the mixed holder types.
     */
    interface RouteRowBinder {
        fun bind(affectData: AffectData)
    }

    inner class RouteMoreViewHolder(private var binding: SingleTextBase) : RecyclerView.ViewHolder(binding.root), RouteRowBinder {
        override fun bind(affectData: AffectData) {
            // "MoreData3" gives 3; a suffix that is not a number gives null.
            val moreCount = affectData.id?.removePrefix("MoreData")?.toIntOrNull()
            var string = context.getString(R.string.more_routes_num)
            // For a count of exactly 1 a trailing "s" is dropped from the format string;
            // removeSuffix leaves it unchanged if it has none.
            if(moreCount!=null && moreCount==1){
                string = string.removeSuffix("s")
            }
            // The count is substituted into the resource's format placeholder.
            binding.alertRoutesAffectedList.text = String.format(string,moreCount)
            binding.clickListener = android.view.View.OnClickListener {
                // Sends 0 like every other row in this adapter; the receiver decides what position
                // it stands for.
                listener.onIndexChanged(0)
            }
        }
    }

    inner class RouteNameViewHolder(private var binding: LaneItemBase) : RecyclerView.ViewHolder(binding.root), RouteRowBinder {
        override fun bind(affectData: AffectData) {
            // Only the three lane ids reach this holder, through view type 2, so each one gets a
            // color and an icon here.
            when (affectData.id) {
                "MTS_530" -> {
                    binding.alertRoutesAffectedList.setTextColor(ContextCompat.getColor(context, R.color.color_00953b))
                    binding.laneImage.setImageDrawable(
                        AppUtils.getCompatDrawable(
                            R.drawable.ic_route_gl,
                            context
                        )
                    )
                }

                "MTS_520" -> {
                    binding.alertRoutesAffectedList.setTextColor(ContextCompat.getColor(context, R.color.color_ff8300))
                    binding.laneImage.setImageDrawable(
                        AppUtils.getCompatDrawable(
                            R.drawable.ic_route_ol,
                            context
                        )
                    )
                }

                "MTS_510" -> {
                    binding.alertRoutesAffectedList.setTextColor(ContextCompat.getColor(context, R.color.color_0055b8))
                    binding.laneImage.setImageDrawable(
                        AppUtils.getCompatDrawable(
                            R.drawable.ic_route_bl,
                            context
                        )
                    )
                }

            }
            // The name is set after the color, so both apply to the same text view.
            binding.alertRoutesAffectedList.text = affectData.name
            binding.root.setOnClickListener {
                listener.onIndexChanged(0)
            }
        }
    }

    inner class RouteNumberViewHolder(private var binding: TextBinding) : RecyclerView.ViewHolder(binding.root), RouteRowBinder {
        override fun bind(affectData: AffectData) {
            // The raw id itself is the label for ordinary routes.
            binding.alertRoutesAffectedList.text = affectData.id
            binding.root.setOnClickListener {
                listener.onIndexChanged(0)
            }
        }
    }

}
