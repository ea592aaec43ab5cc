/*
 * Shows one trip's vehicle approaching a stop on a map and keeps it current by polling. onMapReady
 * starts all loading: it hands the map to the presenter, requests the route's stops and lines, and
 * sends the first live-tracking request. The presenter answers through showRouteStops and
 * showLiveTracking. Each successful live response schedules the next request 30 seconds later
 * through a Handler. loadLiveTracking drops any pending refresh before asking again. The latest
 * LiveData is kept in a field that both the status bar and the marker's info window read.
 */
package com.fenrofen.mts.ui.schedules.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ActivityLiveTrackingBinding
import com.fenrofen.mts.binding.TripDetailsLayoutBase
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.LiveData
import com.fenrofen.mts.data.network.model.LiveTrackingResponse
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.schedules.contract.RouteStopsContract
import com.fenrofen.mts.ui.schedules.presenter.LiveTrackingPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil

/**
 * Follows the vehicle of a predicted arrival (RealTimeFragment; extras "route_id" route obaId,
 * "route_number", "service_date" Long, "trip_id", "stop_name", "stop_id"): the route's line and
 * stops on the map, and the vehicle's last known position with its arrival status, refreshed every
 * 30 seconds.
 */
class LiveTrackingActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback, RouteStopsContract.View {

    private var presenter: RouteStopsContract.Presenter? = null
    private var binding: ActivityLiveTrackingBinding? = null
    private var googleMap: GoogleMap? = null
    /**
     * The single vehicle marker, replaced on each update. While it is still null, showRouteStops
     * may centre the camera on the stop.
     */
    private var vehicleMarker: Marker? = null
    /**
     * Latest vehicle data, read by infoWindow whenever the marker's info window is drawn. It is
     * null until the first response.
     */
    private var liveData: LiveData? = null
    private var routeId: String? = null
    private var tripId: String? = null
    private var stopId: String? = null
    /**
     * A missing extra gives 0, which is still passed to the presenter.
     */
    private var serviceDate: Long = 0
    private val handler = Handler()
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the refresh this class
     * posted.
     */
    private val refresh = Runnable { loadLiveTracking() }

    override fun setPresenter(value: RouteStopsContract.Presenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_tracking)
        binding?.setClickListener(this)
        routeId = intent.getStringExtra("route_id")
        tripId = intent.getStringExtra("trip_id")
        stopId = intent.getStringExtra("stop_id")
        // The extra is read as a boxed Long, so the cast yields null when it is absent.
        serviceDate = (intent.getSerializableExtra("service_date") as Long?) ?: 0L
        binding?.tvTitle?.text = intent.getStringExtra("route_number")?.let { String.format(getString(R.string.route), it) }
        binding?.tvSubtitle?.text = intent.getStringExtra("stop_name")
        setPresenter(LiveTrackingPresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext), null, null)))
        presenter?.onDone()
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap?) {
        // Loading waits for the map so route drawing and the vehicle marker have a target. A null
        // map leaves the screen without any requests.
        googleMap = map ?: return
        map.uiSettings?.isMapToolbarEnabled = false
        // getInfoWindow returns null to keep the default frame, and getInfoContents supplies the
        // body. When infoWindow returns null because there is no liveData yet, the map falls back
        // to its default contents.
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker?): View? = null
            override fun getInfoContents(marker: Marker?): View? = infoWindow()
        })
        presenter?.onMapReady(map)
        routeId?.let { presenter?.loadRoute(it) }
        loadLiveTracking()
    }

    private fun loadLiveTracking() {
        // Cancels a queued refresh so a map load or manual retry does not leave the timer also
        // pending.
        handler.removeCallbacks(refresh)
        val stop = stopId
        val trip = tripId
        // Without both the stop and trip extras, no live request is made and polling never starts.
        if (stop != null && trip != null) presenter?.loadLiveTracking(stop, trip, serviceDate)
    }

    override fun onDestroy() {
        // Removing the callback before super stops a queued refresh from firing against a
        // destroyed activity.
        handler.removeCallbacks(refresh)
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        if (view == binding?.ivBack) onBackPressed()
    }

    private fun infoWindow(): View? {
        val data = liveData ?: return null
        // Inflated fresh on each call, so every showInfoWindow reflects the current liveData.
        val info = DataBindingUtil.inflate<TripDetailsLayoutBase>(LayoutInflater.from(this), R.layout.live_tracking_info_window, null, false)
        info.titleText.text = data.tripHeadsign
        info.subtitleText.text = data.formattedText1
        info.valueText.text = data.formattedArrivalTime
        info.unitText.text = data.arrivalStatus
        info.labelText.text = data.formattedText2
        info.secondaryValueText.text = data.formattedArrivalTime
        info.detailText.text = data.lastUpdated
        return info.root
    }

    override fun showLiveTracking(response: LiveTrackingResponse) {
        // A response without data clears liveData, blanks the status and last-updated texts, and
        // leaves the old marker on the map.
        val data = response.data?.liveData
        liveData = data
        binding?.tvEmpty?.visibility = View.GONE
        // Example: status "On time" and time "10:42" give "On time 10:42". A missing part is
        // simply left out.
        binding?.tvStatus?.text = listOfNotNull(data?.arrivalStatus, data?.formattedArrivalTime).joinToString(" ")
        // An unparsable colour string is swallowed, keeping the previous text colour.
        data?.statusColor?.let { color -> runCatching { binding?.tvStatus?.setTextColor(Color.parseColor(color)) } }
        binding?.tvLastUpdated?.text = data?.lastUpdated
        val lat = data?.lastKnownLocation?.latitude
        val lng = data?.lastKnownLocation?.longitude
        if (lat != null && lng != null) {
            // The old marker is removed first so only one vehicle marker exists. showInfoWindow
            // then builds its contents from the new liveData.
            vehicleMarker?.remove()
            vehicleMarker = googleMap?.addMarker(MarkerOptions().position(LatLng(lat, lng)))
            vehicleMarker?.showInfoWindow()
            googleMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
        }
        // Polling continues only through this line, after a successful response. A failed request
        // schedules nothing until the dialog's retry calls loadLiveTracking.
        if (!isDestroyed) handler.postDelayed(refresh, REFRESH_MILLIS)
    }

    /** Draws the direction serving this stop (or the first one): its line and a circle per stop. */
    override fun showRouteStops(response: StopsForRouteResponse) {
        val directions = response.data?.directions ?: return
        // Matches the stop by obaId or id. Example: if the stop is in the second direction, that
        // direction is drawn. If no direction holds it, the first is drawn, and with no directions
        // nothing is.
        val direction = directions.firstOrNull { d -> d.stops?.any { it.obaId == stopId || it.id == stopId } == true }
                ?: directions.firstOrNull() ?: return
        // Falls back to blue when the colour is missing or malformed.
        val color = runCatching { Color.parseColor(direction.polylineColor) }.getOrDefault(Color.BLUE)
        // Each encoded line segment is decoded to LatLng points with PolyUtil. Segments without
        // points are skipped.
        direction.polylines?.forEach { line ->
            line.points?.let { googleMap?.addPolyline(PolylineOptions().addAll(PolyUtil.decode(it)).width(20f).color(color)) }
        }
        direction.stops?.forEach { stop ->
            val lat = stop.latitude
            val lng = stop.longitude
            // Stops without both coordinates get no circle. zIndex 10 draws the circles above the
            // route line.
            if (lat != null && lng != null) googleMap?.addCircle(CircleOptions().center(LatLng(lat, lng)).radius(50.0)
                    .strokeColor(color).strokeWidth(5f).fillColor(Color.WHITE).zIndex(10f))
            // Centres on the stop only while no vehicle marker exists, so a route response
            // arriving later does not pull the camera away from the vehicle.
            if ((stop.obaId == stopId || stop.id == stopId) && lat != null && lng != null && vehicleMarker == null)
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15f))
        }
    }

    /** Connectivity failure: the network dialog, whose retry loads the route and the vehicle again. */
    override fun showError(throwable: String?) {
        // A failure arriving while the activity is finishing shows no dialog.
        if (isFinishing) return
        showMessageDialog(throwable ?: getString(R.string.network_error_msg), "", object : WarningCallback {
            override fun onWarning(message: String) {
                routeId?.let { presenter?.loadRoute(it) }
                loadLiveTracking()
            }
        })
    }

    override fun showWarning(msgKey: String) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), msgKey, getString(R.string.ok),
                object : AlertCallback { override fun onConfirm() {} })
    }

    override fun setLoading(loading: Boolean) {
        binding?.progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Initial state, before any vehicle data. */
    override fun showEmptyState() {
        binding?.tvEmpty?.visibility = View.GONE
    }

    /** No live data for this trip. */
    override fun hideEmptyState() {
        binding?.tvEmpty?.text = getString(R.string.no_live_data_available)
        binding?.tvEmpty?.visibility = View.VISIBLE
    }

    override fun onDismiss() {}

    companion object {
        /**
         * Delay, in milliseconds, from a successful live response to the next request.
         */
        private const val REFRESH_MILLIS = 30000L
    }
}
