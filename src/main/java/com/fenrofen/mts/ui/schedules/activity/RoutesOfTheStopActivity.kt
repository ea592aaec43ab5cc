/*
 * Lists the routes serving a stop and opens the timetable for a chosen one in two network steps.
 * loadStop's answer fills the adapter through showRoutes. A row tap stores selectedRoute and asks
 * for that route's stops. openSchedules turns the answer into the extras SchedulesForStopActivity
 * reads in launch mode 1. selectedRoute is the state tying a tap to its later response and to the
 * retry in showError.
 */
package com.fenrofen.mts.ui.schedules.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RouteDetailsBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.RouteForStop
import com.fenrofen.mts.data.network.model.RoutesForStopResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.Stop
import com.fenrofen.mts.data.network.model.StopsForRouteData
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.schedules.adapter.RouteForStopAdapter
import com.fenrofen.mts.ui.schedules.contract.RoutesForStopContract
import com.fenrofen.mts.ui.schedules.presenter.StopRoutesPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * The routes that serve one stop (ScheduleDetailsActivity: "stop_id", "stop_name"), over a map. A
 * route loads its stops and opens SchedulesForStopActivity for the direction that holds this stop.
 */
class RoutesOfTheStopActivity : BaseActivity(), OnMapReadyCallback, IndexCallback, RoutesForStopContract.View {

    private var presenter: RoutesForStopContract.Presenter? = null
    private var binding: RouteDetailsBinding? = null
    private var adapter: RouteForStopAdapter? = null
    private var stopId: String? = null
    /**
     * Kept alongside the adapter so a tap index can be mapped back to a route.
     */
    private var routes: List<RouteForStop> = emptyList()
    /**
     * Set on tap and read when that route's stops arrive. It also decides what the error retry
     * repeats.
     */
    private var selectedRoute: RouteForStop? = null

    override fun setPresenter(value: RoutesForStopContract.Presenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_routes_of_the_stop)
        stopId = intent.getStringExtra("stop_id")
        binding?.tvTitle?.text = intent.getStringExtra("stop_name")
        // Shows, for example, "#1234" for stop id 1234. There is no subtitle when the extra is
        // missing.
        binding?.tvSubtitle?.text = stopId?.let { "#$it" }
        binding?.rvRoute?.layoutManager = LinearLayoutManager(this)
        adapter = RouteForStopAdapter(routes, this)
        binding?.rvRoute?.adapter = adapter
        setPresenter(StopRoutesPresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext), null, null)))
        presenter?.onDone()
        loadRoutes()
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    private fun loadRoutes() {
        stopId?.let { presenter?.loadStop(it) }
    }

    override fun onMapReady(map: GoogleMap?) {
        map ?: return
        // The stop's coordinates are not among this screen's extras, so the camera starts at the
        // app's default position.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(AppDefaults.defaultLatLng(), 16f))
        presenter?.onMapReady(map)
    }

    override fun showRoutes(response: RoutesForStopResponse) {
        routes = response.data?.routes ?: emptyList()
        // Any successful answer collapses the empty panel, including one with no routes.
        hideEmpty()
        adapter?.updateRoutes(routes)
    }

    /** A route: its stops, then its timetable here. */
    override fun onIndexChanged(index: Int) {
        // An out-of-range index returns before assignment, keeping the earlier selection.
        selectedRoute = routes.getOrNull(index) ?: return
        selectedRoute?.obaId?.let { presenter?.loadRoutesForStop(it) }
    }

    override fun showRouteStops(response: StopsForRouteResponse) {
        openSchedules(response.data)
    }

    /** SchedulesForStopActivity for the direction of the route that holds this stop (the last one, if both do). */
    private fun openSchedules(data: StopsForRouteData?) {
        // A response arriving after the activity is destroyed starts nothing.
        if (isDestroyed) return
        // Matches on id only. Example: a route listing the stop in both directions opens the later
        // direction. A route whose directions all miss the stop opens nothing.
        val direction = data?.directions?.lastOrNull { d -> d.stops?.any { it.id == stopId } == true } ?: return
        // Copied into an ArrayList so it can go into the intent as Serializable.
        val stops = ArrayList(direction.stops ?: emptyList())
        val stop: Stop? = stops.firstOrNull { it.id == stopId }
        // Stops without both coordinates are left out of the circle list but stay in
        // list_route_data.
        val circles = ArrayList(stops.mapNotNull { s -> s.latitude?.let { lat -> s.longitude?.let { LatLng(lat, it) } } })
        // Built with the same arguments SchedulesForStopActivity uses for a Stop in launch mode 0,
        // so the stop shows alike in both modes.
        val stopModel = stop?.let { s ->
            SearchModel(s.isFavorite == 1, "${s.name} #${s.id}", s.latitude?.let { lat -> s.longitude?.let { LatLng(lat, it) } },
                    "${s.name} #${s.id}", TYPE.SEARCH_ITEM, s.obaId, null, 3, null, s.transitType, 0)
        }
        val route = RouteForStop().apply {
            id = selectedRoute?.id
            obaId = selectedRoute?.obaId
            transitType = selectedRoute?.transitType
            // The name follows the same "Line" rule as RealTimeActivity.onMessage.
            name = id?.let { if (it.contains("Line", true)) it else String.format(getString(R.string.route), it) }
        }
        val intent = Intent(this, SchedulesForStopActivity::class.java)
        intent.putExtra("screen_launch_from", 1)
        intent.putExtra("route_data", route as Serializable)
        intent.putExtra("stop_data", stopModel as Parcelable?)
        // Only the encoded point strings are passed, and segments without points are dropped.
        intent.putExtra("polyline", ArrayList(direction.polylines?.mapNotNull { it.points } ?: emptyList()) as Serializable)
        intent.putExtra("polyline_color", direction.polylineColor)
        intent.putExtra("list_route_data", stops as Serializable)
        intent.putExtra("transit_type", data?.transitType as Serializable?)
        intent.putParcelableArrayListExtra("circle_latlng", circles)
        startActivity(intent)
    }

    override fun setLoading(loading: Boolean) {
        binding?.progress?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Connectivity failure: the network dialog, whose retry repeats the request that failed. */
    override fun showError(throwable: String?) {
        if (isFinishing) return
        showMessageDialog(throwable ?: getString(R.string.network_error_msg), "", object : WarningCallback {
            override fun onWarning(message: String) {
                // Once a route has been tapped, the retry repeats that route's stops request.
                // Before any tap, it reloads the route list.
                selectedRoute?.obaId?.let { presenter?.loadRoutesForStop(it) } ?: loadRoutes()
            }
        })
    }

    override fun showWarning(msgKey: String) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), msgKey, getString(R.string.ok),
                object : AlertCallback { override fun onConfirm() {} })
    }

    override fun showEmpty() {
        binding?.tvError?.text = getString(R.string.no_routes)
        // The expanded flag is cleared again by hideEmpty on the next successful load.
        binding?.setIsExpanded(true)
    }

    override fun hideEmpty() {
        binding?.setIsExpanded(false)
    }

    override fun onDismiss() {}
}
