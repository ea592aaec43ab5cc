/*
 * Tracks another rider's trip on a map by polling for location batches and drawing them as they
 * arrive. onResume asks the stored presenter object for locations after lastLocationId, and the
 * answer comes back through onLocationsLoaded or, with an error message, through loadLocations.
 * Each answer restarts the TickTimer if the screen is resumed, and its onFinish polls again, so a
 * new poll only begins after the previous one has answered. Origin, destination and every point
 * are added to boundsPoints, and fitMapBounds frames them above the bottom sheet. When the trip is
 * reported inactive, the screen posts OnTripCompleted and switches to
 * TrackDesigneeCompletedActivity.
 */
package com.fenrofen.mts.ui.ridersafety.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.location.Address
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ActivityTrackDesigneeBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.LocationPoint
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.TickTimer
import com.fenrofen.mts.ui.custom.helper.AddressLookup
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnTripCompleted
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.adapter.TrackMeInfoWindowAdapter
import com.fenrofen.mts.ui.ridersafety.contract.LocationPollingContract
import com.fenrofen.mts.ui.ridersafety.presenter.LocationPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.RequestParams
import java.util.Locale

class TrackDesigneeActivity : BaseActivity(), View.OnClickListener, GoogleMap.OnMarkerClickListener,
    OnMapReadyCallback, TickTimer.TickListener, LocationPollingContract.Presenter {

    /**
     * Holds the LocationPresenter built in initialize, typed as the contract's View; every
     * showLocation poll goes through it.
     */
    private var presenter: LocationPollingContract.View? = null

    override fun setPresenter(presenter: LocationPollingContract.View?) {
        this.presenter = presenter
    }

    fun getPresenter(): LocationPollingContract.View? {
        return presenter
    }

    private var binding: ActivityTrackDesigneeBinding? = null
    private var googleMap: GoogleMap? = null
    private var tripId: String? = null
    private var designeeName: String? = null
    private var refreshTimer: TickTimer? = null
    private var isScreenResumed: Boolean = false
    /**
     * Sent with each poll and replaced by the id of the last point of every non-empty batch,
     * falling back to "0" when that point has no id.
     */
    private var lastLocationId: String = "0"

    /**
     * Collects every coordinate drawn: origin, destination and each polled point. It is never
     * cleared, so the camera always frames the whole trip so far.
     */
    private val boundsPoints: ArrayList<LatLng> = ArrayList()
    private val locationPoints: ArrayList<LocationPoint> = ArrayList()

    /**
     * Point markers in arrival order, nullable because addMarker yields null before the map is
     * ready. The last entry carries the current-location icon until the next batch repaints it
     * blue.
     */
    private val markers: ArrayList<Marker?> = ArrayList()
    private var originMarker: Marker? = null
    private var destinationMarker: Marker? = null
    private var originName: String = ""
    private var destinationName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityTrackDesigneeBinding>(
            this,
            R.layout.activity_track_designee
        )
        tripId = intent.getStringExtra("my_trip_id")
        designeeName = intent.getStringExtra("designee_name")
        // onTick does nothing, so the timer matters only through onFinish, which triggers the next
        // poll.
        refreshTimer = TickTimer(this, 60000, 1000)
        initialize()
    }

    /**
     * Titles and the custom adapter are set again on every click. Returning true for origin or
     * destination consumes the click after showing their info window. For any other marker the
     * adapter is removed and false lets the map apply its default handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        originMarker?.setTitle(originName)
        destinationMarker?.setTitle(destinationName)
        googleMap?.setInfoWindowAdapter(TrackMeInfoWindowAdapter(this))
        when (marker) {
            destinationMarker -> {
                destinationMarker?.showInfoWindow()
                return true
            }
            originMarker -> {
                originMarker?.showInfoWindow()
                return true
            }
            else -> {
                googleMap?.setInfoWindowAdapter(null as GoogleMap.InfoWindowAdapter?)
                return false
            }
        }
    }

    /**
     * Must run before onResume, which polls through getPresenter; onCreate guarantees this order.
     */
    fun initialize() {
        setPresenter(
            LocationPresenter(
                this,
                DataRepositoryImpl(
                    NetworkServiceImpl.factory.create(this),
                    LocalDataSourceImpl.FACTORY.create(
                        RequestParams(),
                        MtsDatabase.getDatabase(this)
                    ),
                    SharedPrefsStore.create(this)
                )
            )
        )

        val fragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives asynchronously; until onMapReady stores it, every googleMap?.addMarker
        // call does nothing and yields null.
        fragment.getMapAsync(this)
        binding?.setOnClickListener(this)

        // The name from the intent is shown at once and is replaced by tripOwner when a response
        // carries one.
        if (!designeeName.isNullOrEmpty()) {
            binding?.tvDesigneeName?.text = getString(R.string.designee_name, designeeName)
        }
        setupBottomSheet()
    }

    private fun setupBottomSheet() {
        // fitMapBounds uses the sheet's top edge as the visible map height, so the camera is
        // refitted each time the sheet settles expanded or collapsed; intermediate states are
        // ignored.
        BottomSheetBehavior.from(binding?.cvBottomSheet).setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> fitMapBounds()
                        BottomSheetBehavior.STATE_COLLAPSED -> fitMapBounds()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        isScreenResumed = true
        // Polls immediately on every resume; without a trip id nothing is requested and the timer
        // is never started.
        tripId?.let { getPresenter()?.showLocation(it, lastLocationId) }
    }

    override fun onPause() {
        super.onPause()
        isScreenResumed = false
        // Stops the poll cycle; a response that arrives while paused sees isScreenResumed false
        // and does not restart the timer.
        refreshTimer?.cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        tripId?.let { getPresenter()?.showLocation(it, lastLocationId) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.flClose -> onBackPressed()
        }
    }


    /**
     * OnMapReadyCallback method
     */
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        // Map controls are hidden, and the camera starts at the default location until the first
        // fitMapBounds.
        googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        googleMap?.uiSettings?.setCompassEnabled(false)
        googleMap?.uiSettings?.setZoomControlsEnabled(false)
        map?.setOnMarkerClickListener(this)

        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                AppDefaults.defaultLatLng(),
                16.0f
            )
        )
    }

    override fun setPolling(show: Boolean) {
        if (show) {
            binding?.progressBar?.visibility = View.VISIBLE
        } else {
            binding?.progressBar?.visibility = View.GONE
        }
    }


    /**
     * Shows an account-mismatch alert whose OK sends the user to login.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(
            this, getString(R.string.general_alert_title),
            getString(R.string.account_mismatch), getString(R.string.ok), object : AlertCallback {
                override fun onConfirm() {
                    redirectToLogin()
                }
            })
    }


    private fun redirectToLogin() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the current task, so back navigation cannot return to
        // this screen.
        loginIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        loginIntent.putExtra("is_account_mismatch", true)
        startActivity(loginIntent)
    }

    /**
     * A no-op callback: closing the error dialog changes nothing, since the timer has already been
     * restarted.
     */
    class ErrorCallbackHandler : WarningCallback {
        override fun onWarning(type: String) {
        }
    }

    class AlertConfirmHandler : AlertCallback {
        override fun onConfirm() {
        }
    }

    /**
     * The isFinishing guard avoids showing a dialog on a closing activity. The timer is restarted
     * before the dialog, so polling continues after a failure, and a null message falls back to
     * the network error text.
     */
    override fun loadLocations(errorMessage: String?) {
        if (isFinishing) return
        if (isScreenResumed) refreshTimer?.start()
        val message = errorMessage ?: getString(R.string.network_error_msg)
        showMessageDialog(message, "", ErrorCallbackHandler())
    }

    /**
     * Unlike loadLocations, this does not restart the timer, so polling stops until the next
     * onResume.
     */
    override fun showLocationError(message: String?) {
        val title = getString(R.string.general_alert_title)
        val errorMessage = message ?: getString(R.string.unexpected_error)
        val confirm = getString(R.string.ok)
        AlertDialogHelper.showAlert(this, title, errorMessage, confirm, AlertConfirmHandler())
    }

    override fun onLocationsLoaded(response: GetLocationsForPollingResponse) {

        response.data?.let {
            if (!it.tripOwner.isNullOrEmpty()) {
                binding?.tvDesigneeName?.text = getString(R.string.designee_name, response.data?.tripOwner)
            }
        }

        response.data?.let {
            // Any value other than 1, null included, is treated as a finished trip.
            if (it.tripActive == 1) {
                if (!it.lastUpdated.isNullOrEmpty()) {
                    binding?.tvLastUpdated?.text = it.lastUpdated
                    binding?.tvLastUpdated?.visibility = View.VISIBLE
                } else {
                    binding?.tvLastUpdated?.visibility = View.GONE
                }

                // Origin is handled only while its marker is missing, so it is retried on each
                // response until a marker exists.
                if (originMarker==null) {
                    val origin = it.origin
                    if (origin != null) {
                        binding?.tvOrigin?.text = origin.name
                        binding?.rlOrigin?.visibility = View.VISIBLE
                        val addresses: List<String>? = origin.name?.split(",")
                        // Example: "12 Main St, Springfield, IL" splits into three parts, giving
                        // "12 Main St,  Springfield" because the second part keeps its leading
                        // space; "Airport" stays "Airport".
                        originName = if ((addresses?.size ?: 0) >= 2) addresses!![0] + ", " + addresses[1] else addresses?.get(0).toString()
                    } else {
                        binding?.rlOrigin?.visibility = View.GONE
                    }
                    // Both coordinates are required; if either is null, no marker or bounds point
                    // is added.
                    val originPoint =
                        origin?.latitude?.let { lat ->
                            origin?.longitude?.let { lng -> LatLng(lat, lng) }
                        }
                    originPoint?.let {
                        boundsPoints.add(it)
                        originMarker = googleMap?.addMarker(
                            MarkerOptions().position(it).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_from_circle))
                        )
                    }
                }

                if (destinationMarker==null) {
                    val destination = it.destination
                    if (destination != null) {
                        binding?.tvDestination?.text = destination.name
                        val addresses: List<String>? = destination.name?.split(",")
                        // Same shortening as the origin: the first two comma parts when there are
                        // at least two, otherwise the first.
                        destinationName = if ((addresses?.size ?: 0) >= 2) addresses!![0] + ", " + addresses[1] else addresses?.get(0).toString()
                        binding?.rlDestination?.visibility = View.VISIBLE
                    } else {
                        binding?.rlDestination?.visibility = View.GONE
                    }
                    val destPoint =
                        destination?.latitude?.let { lat ->
                            destination?.longitude?.let { lng -> LatLng(lat, lng) }
                        }
                    destPoint?.let {
                        boundsPoints.add(it)
                        destinationMarker = googleMap?.addMarker(
                            MarkerOptions().position(it).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_to_circle))
                        )
                    }
                }

                val points = it.points
                points?.let { location ->
                    if (location.isNotEmpty()) {
                        // Before the new batch is drawn, the previous current-location marker is
                        // repainted blue so that only one point keeps the current icon.
                        markers.takeIf { it.size > 0 }?.last()
                            ?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_blue_marker))
                        locationPoints.addAll(location)
                        for (i in 0 until location.size) {
                            val item = location[i]
                            val latLng =
                                item.latitude?.let { lat -> item.longitude?.let { lng -> LatLng(lat, lng) } }
                            var resource = R.drawable.ic_blue_marker
                            // The last point of the batch is treated as the current position. It
                            // stores the id for the next poll, gets the current icon and is
                            // reverse-geocoded.
                            if (i == location.size - 1) {
                                lastLocationId = item.locationId ?: "0"
                                resource = R.drawable.current_location_point
                                binding?.rlCurrentLocation?.visibility = View.VISIBLE
                                var addresses: List<Address>?
                                try {
                                    // Any exception from the lookup is swallowed and treated as no
                                    // address, which shows "Unknown Location".
                                    addresses =
                                        latLng?.let {
                                            AddressLookup.getAddresses(
                                                this,
                                                it,
                                                Locale.US,
                                                1
                                            )
                                        }
                                } catch (e: Exception) {
                                    addresses = null
                                }
                                if (addresses != null && addresses.isNotEmpty()) {
                                    val address = addresses[0]
                                    // If the first address line is null, the text shown earlier is
                                    // left as it was.
                                    address.getAddressLine(0)?.let {
                                        binding?.tvCurrentLocation?.text = it
                                    }
                                } else {
                                    binding?.tvCurrentLocation?.text = "Unknown Location"
                                }
                            }

                            // Points without both coordinates get no marker or bounds entry,
                            // though the last one still sets lastLocationId.
                            latLng?.let { point ->
                                boundsPoints.add(point)
                                val marker = googleMap?.addMarker(
                                    MarkerOptions().position(point)
                                        .icon(BitmapDescriptorFactory.fromResource(resource))
                                )
                                markers.add(marker)
                            }
                        }
                    }
                }
            } else {
                // The trip is over: other listeners are notified with this trip id, and this
                // screen is replaced.
                EventBus.getInstance().post(OnTripCompleted(tripId))
                openCompletedScreen()
            }

            // Refits after every response, including one that adds nothing.
            fitMapBounds()
        }

        // Also runs when response.data is null, so polling continues even on an empty answer.
        if (isScreenResumed) refreshTimer?.start()
    }

    private fun openCompletedScreen() {
        // Finishing first removes this screen from the back stack, so back from the completed
        // screen does not return here.
        finish()
        val completedIntent = Intent(this, TrackDesigneeCompletedActivity::class.java)
        startActivity(completedIntent)
    }

    /**
     * Frames all boundsPoints inside the map area above the bottom sheet. Example: a 1080 px wide
     * screen, sheet top at 1500 and status bar 60 give cameraHeight 1440 and padding 158 (1440 ×
     * 0.11 = 158.4). A cameraHeight of 100 or less, for instance before the sheet is laid out,
     * skips the camera move.
     */
    fun fitMapBounds() {
        if (boundsPoints.size > 0) {
            val boundsBuilder = LatLngBounds.builder()
            for (point in boundsPoints) {
                boundsBuilder.include(point)
            }
            val bound = boundsBuilder.build()

            val width = resources.displayMetrics.widthPixels
            val defaultHeight = resources.displayMetrics.heightPixels
            // Without a binding, the full screen height is used instead.
            val height = binding?.cvBottomSheet?.top ?: defaultHeight
            val statusBarHeight = AppUtils.getStatusBarHeight(resources)
            val cameraHeight = height - statusBarHeight

            val padding =
                (cameraHeight.toDouble() * 0.11).toInt()

            if (cameraHeight > 100)
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, width, cameraHeight, padding))
        }
    }
}
