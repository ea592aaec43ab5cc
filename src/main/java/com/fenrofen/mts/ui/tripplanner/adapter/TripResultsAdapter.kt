/*
 * Shows trip planner results in a RecyclerView with two row kinds, header rows and route rows.
 * getItemViewType maps each item to view type 0 (header) or 1 (route), onCreateViewHolder inflates
 * the matching data-binding layout, and onBindViewHolder hands the item to the holder through
 * TripItemBinder. Route rows bind a copy of the route, show the first step alert, trim the steps
 * for a horizontal nested list, and report taps to RouteClickListener by adapter position.
 * setRoutes swaps the whole list and redraws every row.
 */
package com.fenrofen.mts.ui.tripplanner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RowHeaderBinding
import com.fenrofen.mts.binding.RowRouteUpdateBinding
import com.fenrofen.mts.data.network.model.ItemType
import com.fenrofen.mts.data.network.model.Route
import com.fenrofen.mts.data.network.model.Step
import com.fenrofen.mts.data.network.model.TransitDescription
import com.fenrofen.mts.data.network.model.TripResultsItem

/**
 * The routes field starts as the constructor list and is replaced only by setRoutes.
 */
class TripResultsAdapter(routeList: List<TripResultsItem>, private val callBack: RouteClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var routes: List<TripResultsItem> = routeList

    /**
     * Receives the adapter position of a tapped route row; HeaderViewHolder's bind never calls it.
     */
    interface RouteClickListener {
        fun onRouteClick(position: Int)
    }

    /**
     * Both holder classes implement this, so onBindViewHolder can bind any row without checking
     * its type.
     */
    interface TripItemBinder {
        fun bind(tripResultsItem: TripResultsItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)

        var baseViewHolder: RecyclerView.ViewHolder? = null

        // View types come from getItemViewType, which returns only 0 or 1; any other value would
        // leave the holder null and make the `!!` below throw.
        when (viewType) {
            0 -> {
                val binding: RowHeaderBinding? = DataBindingUtil.inflate(layoutInflater, R.layout.row_header, parent, false)
                baseViewHolder = HeaderViewHolder(binding, callBack)
            }

            1 -> {
                val binding: RowRouteUpdateBinding? = DataBindingUtil.inflate(layoutInflater, R.layout.row_route_update, parent, false)
                baseViewHolder = RouteUpdateViewHolder(binding, callBack)
            }
        }
        return baseViewHolder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast succeeds because both holders created above implement TripItemBinder.
        val onBind: TripItemBinder = holder as TripItemBinder
        onBind.bind(routes[position])
    }

    override fun getItemCount(): Int {
        return routes.size
    }

    override fun getItemViewType(position: Int): Int {
        // Defaults to 1, so an item with a null itemType or any type other than HEADER is drawn as
        // a route row.
        var viewType: Int = 1
        routes[position].itemType?.let {
            when (it) {
                ItemType.HEADER -> {
                    viewType = 0
                }
                else -> {
                }
            }
        }
        return viewType
    }

    /**
     * The binding must be non-null, otherwise taking its root throws while the holder is being
     * built.
     */
    internal class HeaderViewHolder(private val binding: RowHeaderBinding?, private val callBack: RouteClickListener) : RecyclerView.ViewHolder(binding?.root!!), TripItemBinder {
        override fun bind(tripResultsItem: TripResultsItem) {
            binding?.setItem(tripResultsItem)
        }

    }

    internal class RouteUpdateViewHolder(private val binding: RowRouteUpdateBinding?, val callBack: RouteClickListener) : RecyclerView.ViewHolder(binding?.root!!), RouteClickListener, TripItemBinder {

        override fun bind(tripResultsItem: TripResultsItem) {
            val context: Context? = binding?.root?.context
            // Works on a new item and Route so the trimming below reassigns steps only on the
            // copy, leaving the list item's own steps field as it was; transitDescription also
            // gets a fresh object holding only name and time.
            val item: TripResultsItem = TripResultsItem(null, null, null)
            item.route = Route()
            item.route?.arrivalTime = tripResultsItem.route?.arrivalTime
            item.route?.formatedDepartureTime = tripResultsItem.route?.formatedDepartureTime
            item.route?.departureTime = tripResultsItem.route?.departureTime
            item.route?.formattedArrivalTime = tripResultsItem.route?.formattedArrivalTime
            item.route?.endAddress = tripResultsItem.route?.endAddress
            item.route?.endLocation = tripResultsItem.route?.endLocation
            item.route?.totalCost = tripResultsItem.route?.totalCost
            item.route?.totalDistance = tripResultsItem.route?.totalDistance
            item.route?.totalDuration = tripResultsItem.route?.totalDuration
            item.route?.totalWalkingDistance = tripResultsItem.route?.totalWalkingDistance
            item.route?.overviewPolyline = tripResultsItem.route?.overviewPolyline
            item.route?.steps = tripResultsItem.route?.steps
            item.headerName = tripResultsItem.headerName
            item.itemType = tripResultsItem.itemType
            item.route?.transitDescription = TransitDescription()
            item.route?.transitDescription?.name = tripResultsItem.route?.transitDescription?.name
            item.route?.transitDescription?.time = tripResultsItem.route?.transitDescription?.time
            binding?.setRoute(item.route)
            // Title of the first alert found on any step of the route
            var s: String = ""
            item.route?.steps?.let {
                for (step in it) {
                    if (step.routeAlerts != null && step.routeAlerts!!.size > 0) {
                        s = step.routeAlerts!![0].title ?: ""
                        break
                    }
                }
            }
            if (s.isNotEmpty()) {
                binding?.llAlerts?.visibility = View.VISIBLE
                binding?.footerText?.text = s
                binding?.lineAlert?.visibility = View.VISIBLE
            } else {
                binding?.llAlerts?.visibility = View.GONE
                binding?.lineAlert?.visibility = View.GONE
            }
            binding?.rvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Counted before trimming, so the value passed to RouteStepAdapter reflects the full
            // route; it is 0 when steps is null.
            val stepsCount = item.route?.steps?.size ?: 0
            // Long routes show only the first steps: three if a named line is among them, else four
            if (stepsCount > 4) {
                // For example, six steps where the third has routeNo "Green Line" show 3 steps;
                // with no such name in the first three they show 4; routes of four or fewer keep
                // every step.
                when {
                    hasColorLine(item.route?.steps?.subList(0, 3)) -> {
                        item.route?.steps = item.route?.steps?.subList(0, 3)

                    }
                    else -> {
                        item.route?.steps = item.route?.steps?.subList(0, 4)
                    }
                }
            } else {
                item.route?.steps = item.route?.steps?.subList(0, stepsCount)
            }
            // Passes stepsCount - 1, the index of the last step in the untrimmed route (-1 when
            // there are none), and this holder as listener, so taps inside the nested list arrive
            // at onRouteClick.
            binding?.rvList?.adapter = RouteStepAdapter(item, stepsCount - 1, this)
            // adapterPosition is read when the click happens, not when the row is bound.
            binding?.root?.setOnClickListener { callBack.onRouteClick(adapterPosition) }
        }

        /**
         * Ignores the position passed in and reports this row's current adapter position instead.
         */
        override fun onRouteClick(position: Int) {
            callBack.onRouteClick(adapterPosition)
        }

        // True if any step's route number names a line or one of the colour lines
        private fun hasColorLine(list: List<Step>?): Boolean {
            list?.let {
                for (step in it) {
                    step.routeNo?.let {
                        // Matching is case-sensitive substring search: "Blue Line" matches, "blue"
                        // does not.
                        if (it.contains("Line") || it.contains("Green") || it.contains("Orange") || it.contains("Blue")) {
                            return true
                        }
                    }
                }
            }
            return false

        }

    }

    /**
     * notifyDataSetChanged rebinds every visible row with no per-item animations.
     */
    fun setRoutes(routeList: ArrayList<TripResultsItem>) {
        this.routes = routeList
        notifyDataSetChanged()
    }

    companion object {

    }
}
