/*
 * Shows one route's real-time schedules at a stop as a list, and turns a row tap into either a
 * full-schedule request through the listener or a live tracking screen. configure has to run
 * before the view is created, because onCreateView builds the adapter from routes and stopIndex.
 * loadSchedules fills the schedules list from the route, adds placeholder rows and hands the
 * adapter a route built around that list. onIndexChanged reads rows from the same list, so a
 * tapped index resolves against the rows the adapter was given.
 */
package com.fenrofen.mts.ui.schedules.calendar

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RecyclerViewBinding
import com.fenrofen.mts.data.network.model.RealTimeRoutes
import com.fenrofen.mts.data.network.model.RealTimeSchedules
import com.fenrofen.mts.ui.base.BaseFragment
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.MessageCallback
import com.fenrofen.mts.ui.schedules.activity.LiveTrackingActivity
import com.fenrofen.mts.ui.schedules.adapter.RealTimeScheduleAdapter
import com.fenrofen.mts.util.AlertDialogHelper

class RealTimeFragment : BaseFragment(), IndexCallback {

    private var binding: RecyclerViewBinding? = null
    private var adapter: RealTimeScheduleAdapter? = null
    private var routes: RealTimeRoutes? = null
    private var stopId: String? = null
    private var stopName: String? = null
    private var listener: MessageCallback? = null
    /**
     * Passed to the adapter unchanged; stays null until configure runs.
     */
    private var stopIndex: Int? = null
    /**
     * Shared working list: buildRoutes assigns it to the route it returns, and onIndexChanged
     * reads rows from it by index.
     */
    private val schedules = ArrayList<RealTimeSchedules>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_real_time, container, false)
        setupAdapter()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupAdapter() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter is created only when a context is attached. It starts from the list as it
        // stands, and loadSchedules refills that list and pushes the route again right after.
        adapter = context?.let { RealTimeScheduleAdapter(buildRoutes(), it, this@RealTimeFragment, stopIndex) }
        binding?.recyclerView?.adapter = adapter
        loadSchedules()
    }

    private fun loadSchedules() {
        // Clearing first keeps a second view creation from appending the same rows twice.
        schedules.clear()
        // The == true check also sends a null route or null schedules down the empty branch. For
        // example, a route with 3 schedules gives 4 rows, the last of type 1, while an empty route
        // gives two rows: type 2, then type 1.
        if (routes?.schedules?.isNotEmpty() == true) {
            routes?.schedules?.let { schedules.addAll(it) }
        } else {
            // marker row shown when there are no schedules
            addScheduleItem(2)
        }
        // full schedule row
        addScheduleItem(1)
        adapter?.updateRoute(buildRoutes())
    }

    /**
     * Placeholder row that carries only its type; every other field stays at its default.
     */
    private fun addScheduleItem(scheduleType: Int) {
        val schedule = RealTimeSchedules()
        schedule.schedulesType = scheduleType
        schedules.add(schedule)
    }

    /**
     * Fresh route object that copies only id, name and obaId from the configured route and shares
     * the schedules list itself.
     */
    private fun buildRoutes(): RealTimeRoutes {
        val realTimeRoutes: RealTimeRoutes = RealTimeRoutes()
        realTimeRoutes.schedules = this.schedules
        realTimeRoutes.id = this.routes?.id
        realTimeRoutes.name = this.routes?.name
        realTimeRoutes.obaId = this.routes?.obaId
        return realTimeRoutes
    }

    /**
     * Replaces the route and its context and drops old rows; the rows are rebuilt only when
     * loadSchedules runs during view creation.
     */
    fun configure(realTime: RealTimeRoutes, stopId: String, stopName: String?, listener: MessageCallback, stopIndex: Int) {
        schedules.clear()
        this.routes = realTime
        this.stopId = stopId
        this.stopName = stopName
        this.listener = listener
        this.stopIndex = stopIndex
    }

    /**
     * The index must lie within schedules. A type 1 row sends the route's obaId, which may be
     * null, to the listener. A type 0 row opens tracking only when predicted is 1 and otherwise
     * shows an alert. Type 2 and any other type are ignored.
     */
    override fun onIndexChanged(index: Int) {
        when (schedules[index].schedulesType) {
            // full schedule row
            1 -> listener?.onMessage(routes?.obaId)
            // live schedule row; only predicted trips can be tracked
            0 -> if (schedules[index].predicted == 1) {
                val liveProgressIntent = Intent(context, LiveTrackingActivity::class.java)
                // Each extra prefers the configured route's value and falls back to the row's own
                // value when the route's is null.
                liveProgressIntent.putExtra("route_id", if (routes?.obaId != null) routes?.obaId else schedules[index].routeObaId)
                liveProgressIntent.putExtra("route_number", if (routes?.id != null) routes?.id else schedules[index].routeId)
                liveProgressIntent.putExtra("service_date", if (routes?.serviceDate != null) routes?.serviceDate else schedules[index].serviceDate)
                liveProgressIntent.putExtra("trip_id", schedules[index].tripId)
                liveProgressIntent.putExtra("stop_name", stopName)
                liveProgressIntent.putExtra("stop_id", stopId)
                startActivity(liveProgressIntent)
            } else if (context != null) AlertDialogHelper.showAlert(context, getString(R.string.general_alert_title), getString(R.string.no_live_data_available) ?: "", getString(R.string.ok), NoLiveDataDismissListener())
            else -> {
            }
        }
    }
}
