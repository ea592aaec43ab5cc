/*
 * Runs a trip-planning screen where the user sets a source and a destination by typing into a
 * search screen, by speech, by tapping a saved favorite, or by dragging a map whose resting center
 * is reverse-geocoded into the active field. A presenter behind LocationContract does the data
 * work and answers through the LocationView overrides, while Otto events on eventBus deliver
 * permission results, location results, favorite updates and planner updates. Shared state decides
 * which field each camera stop, geocode or search reply writes to: sourceLatLng,
 * destinationLatLng, currentLocationType, the two editing flags and searchingOnMap. On the first
 * onStart the fragment asks for location permission, and a granted request leads to a location
 * result that centers the map; the geocoded point then fills the source, and focus moves to the
 * destination. Replies from other screens return through onActivityResult, keyed by request code.
 */
package com.fenrofen.mts.ui.tripplanner.dialogs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.databinding.DataBindingUtil
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RideBookingBinding
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.ui.base.BaseFragment
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.TouchableSupportMapFragment
import com.fenrofen.mts.ui.custom.helper.AddressLookup
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.events.OnLocationResult
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.events.OnTripPlannerUpdate
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.home.dialog.DialogListener
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.activity.AlertsAndDetoursActivity
import com.fenrofen.mts.ui.tripplanner.LocationType
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.TravelPrefData
import com.fenrofen.mts.ui.tripplanner.activity.SearchActivity
import com.fenrofen.mts.ui.tripplanner.activity.TripResultsActivity
import com.fenrofen.mts.ui.tripplanner.adapter.FavoritesAdapter
import com.fenrofen.mts.ui.tripplanner.contract.LocationContract
import com.fenrofen.mts.ui.tripplanner.callbacks.BooleanCallback
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.ConfirmCallback
import com.fenrofen.mts.util.NetworkUtils

import java.util.Locale

/**
 * Serves as its own click, camera-idle, map-ready and favorite-click listener and as the
 * presenter's view, so callbacks from all of these act on the same instance fields.
 */
class TripPlannerFragment : BaseFragment(), View.OnClickListener, com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, com.google.android.gms.maps.OnMapReadyCallback, FavoritesAdapter.FavoriteClickListener, LocationContract.LocationView {
    override fun setProgressVisible(visible: Boolean) {
    }

    /**
     * Records which field the spoken text should fill (isSource true gives SOURCE), then launches
     * the platform speech recognizer under request code 101. onActivityResult passes the first
     * recognized string to applyVoiceQuery.
     */
    override fun setSwapEnabled(isSource: Boolean) {
        searchLocationType = if (isSource) LocationType.SOURCE else LocationType.DESTINATION
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Something...")
        startActivityForResult(speechIntent, 101)
    }

    /**
     * Writes the spoken text into the field chosen by searchLocationType, then opens
     * SearchActivity under code 102 with that text as the query. If searchLocationType is null, no
     * field changes but the search still opens.
     */
    private fun applyVoiceQuery(speech: String) {
        when (searchLocationType) {
            LocationType.SOURCE -> _binding?.fromText?.setText(speech)
            LocationType.DESTINATION -> _binding?.addressText?.setText(speech)
            else -> {}
        }
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("screen_launch_from", 0)
        val bundle = Bundle()
        bundle.putString("search_voice_query", speech)
        bundle.putSerializable("search_key", searchLocationType)
        // Reads fromText after the setText above, so when the source was spoken this key already
        // holds the speech.
        bundle.putCharSequence("search_source", _binding?.fromText?.text)
        bundle.putCharSequence("search_destination", _binding?.addressText?.text)
        // Coordinates are added only when known; a missing key means that endpoint has no position
        // yet.
        if (sourceLatLng != null) {
            bundle.putParcelable("source_latlng", sourceLatLng)
        }
        if (destinationLatLng != null) {
            bundle.putParcelable("destination_latlng", destinationLatLng)
        }
        intent.putExtra("search_bundle", bundle)
        startActivityForResult(intent, 102)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the Otto subscriptions alive for
        // the fragment's whole life, across view recreation.
        eventBus.register(this)
        // The helper is replaced only when ensurePermissionHelper returns non-null; otherwise the
        // earlier value stays.
        ensurePermissionHelper()?.let { permissionHelper = it }
    }

    /**
     * Opens SearchActivity for the given field under request code 10. In onActivityResult, the
     * reply's search_result chooses between entering map-drag mode and applying a picked location.
     * The bundle has the same shape as in applyVoiceQuery, minus the voice query.
     */
    override fun showLocationType(locationType: LocationType) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("screen_launch_from", 0)
        val bundle = Bundle()
        bundle.putSerializable("search_key", locationType)
        bundle.putCharSequence("search_source", _binding?.fromText?.text)
        bundle.putCharSequence("search_destination", _binding?.addressText?.text)
        if (sourceLatLng != null) {
            bundle.putParcelable("source_latlng", sourceLatLng)
        }
        if (destinationLatLng != null) {
            bundle.putParcelable("destination_latlng", destinationLatLng)
        }
        intent.putExtra("search_bundle", bundle)
        startActivityForResult(intent, 10)
    }

    /**
     * Starts TripResultsActivity with both endpoints. When readSearchIntent has stored a bundle,
     * its key, depart flag, timestamp, travel mode and preference are carried over. Otherwise
     * defaults apply: depart true, timestamp 0, TravelModeData.ALL and BEST_ROUTE. Coordinates are
     * passed as they are and may be null.
     */
    override fun showLocationPair(source: String, destination: String) {
        val resultsIntent = Intent(activity, TripResultsActivity::class.java)
        val resultsBundle = Bundle()
        if (searchBundle != null) {
            resultsBundle.putSerializable("search_key", searchBundle?.getSerializable("search_key"))
            resultsBundle.putString("source", source)
            resultsBundle.putString("destination", destination)
            resultsBundle.putParcelable("source_latlng", sourceLatLng)
            resultsBundle.putParcelable("destination_latlng", destinationLatLng)
            // getBoolean returns false when the key is absent, so a stored bundle without
            // is_depart yields is_depart false, not the default true.
            resultsBundle.putBoolean("is_depart", searchBundle?.getBoolean("is_depart") == true)
            searchBundle?.let { resultsBundle.putLong("timestamp", it.getLong("timestamp")) }
            resultsBundle.putSerializable("travel_mode", searchBundle?.getSerializable("travel_mode"))
            resultsBundle.putSerializable("travel_preference", searchBundle?.getSerializable("travel_preference"))
        } else {
            resultsBundle.putSerializable("search_key", null)
            resultsBundle.putString("source", source)
            resultsBundle.putString("destination", destination)
            resultsBundle.putParcelable("source_latlng", sourceLatLng)
            resultsBundle.putParcelable("destination_latlng", destinationLatLng)
            resultsBundle.putBoolean("is_depart", true)
            resultsBundle.putLong("timestamp", 0)
            resultsBundle.putSerializable("travel_mode", TravelModeData.ALL)
            resultsBundle.putSerializable("travel_preference", TravelPrefData.BEST_ROUTE)
        }
        resultsIntent.putExtra("search_bundle", resultsBundle)
        startActivity(resultsIntent)
    }

    /**
     * Only the first start asks for location permission, with caller id 1. The pending flag is set
     * first so that once that location is geocoded, applyAddresses moves focus to the destination
     * field. Later starts skip this, so returning from another screen does not re-center the map.
     */
    override fun onStart() {
        super.onStart()
        if (!isStartedOnce) {
            isStartedOnce = true
            pendingLocationCheckForHotspots = true
            permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }


    /**
     * A single list instance shared with favoriteAdapter. It is cleared and refilled in place, so
     * the adapter and onItemClick always index the same data.
     */
    private var listF: ArrayList<Favorite> = ArrayList()

    /**
     * Empties the list and the adapter at once, then asks the presenter to refresh. showFavorites
     * refills only on a non-empty reply, so an empty reply leaves the list empty.
     */
    @com.squareup.otto.Subscribe
    fun onFavoriteUpdate(favoritesUpdate: OnFavoriteUpdate) {
        listF.clear()
        favoriteAdapter?.setFavorites(listF)
        presenter?.refresh()
    }

    /**
     * Takes both endpoints from the event. The camera follows only while the screen is resumed,
     * and only toward the field being edited. In the background, text and coordinates change but
     * the camera stays where it is.
     */
    @com.squareup.otto.Subscribe
    fun onSourceAndDestinationUpdate(plannerUpdate: OnTripPlannerUpdate) {
        sourceLatLng = plannerUpdate.data.sourceLatLng
        destinationLatLng = plannerUpdate.data.destinationLatLng
        _binding?.fromText?.setText(plannerUpdate.data.source)
        _binding?.addressText?.setText(plannerUpdate.data.destination)
        if (isScreenResumed) {
            if (sourceEditing) {
                moveCameraToLocation(LocationType.SOURCE, true)
            } else if (destinationEditing) {
                moveCameraToLocation(LocationType.DESTINATION, true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isScreenResumed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * True between onResume and onPause; it gates camera moves triggered by bus events.
     */
    private var isScreenResumed = false

    @com.squareup.otto.Subscribe
    fun onPermissionResult(permissionCheckResult: OnPermissionCheckResult) {
        // Only caller id 1 is handled, and only a granted result acts. A denial does nothing. With
        // location on and a network, the presenter requests a location. With location off,
        // checkLocationSettings runs. With no network, a dialog appears.
        if (permissionCheckResult.caller == 1) {
            if (permissionCheckResult.permissionStatus) {
                if (locationHelper?.isLocationEnabled() == true) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        presenter?.handleLocationAt(locationHelper, 1)
                    } else {
                        // Marks the check as pending so onCameraIdle can run it again once the network is
                        // back.
                        locatationPermissionPending = true
                        // The dialog callback checks the network again. If it is back, the
                        // location is requested directly. If it is still down, the whole
                        // permission check runs again, which returns to this method.
                        eventListener?.showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
                            override fun onWarning(dialogType: String) {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    presenter?.handleLocationAt(locationHelper, 1)
                                } else {
                                    permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
                                }
                            }
                        })
                    }
                } else {
                    checkLocationSettings()
                }
            }
        }
    }

    /**
     * Alerts behind the badge. showAlerts mirrors them into HomeActivity, and onResume reads them
     * back from there.
     */
    private var alerts: List<AlertData>? = null
    override fun onResume() {
        super.onResume()
        isScreenResumed = true
        // The cast throws if the host is not a HomeActivity. For example, 3 alerts make
        // frameLayout visible with toText "3"; a null or empty list hides the badge.
        alerts = (activity as HomeActivity).alerts
        if (!alerts.isNullOrEmpty()) {
            _binding?.frameLayout?.visibility = View.VISIBLE
            _binding?.toText?.text = alerts?.size.toString()
        } else {
            _binding?.frameLayout?.visibility = View.GONE
        }
    }

    /**
     * Clears the destination's text, its coordinates and its saved text, so a later
     * restoreSearchState has no earlier destination text to put back.
     */
    fun clearDestination() {
        _binding?.addressText?.setText("")
        destinationLatLng = null
        savedDestinationText = null
    }

    private var bottomBarListener: BooleanCallback? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement both BooleanCallback and DialogListener; otherwise these casts
        // throw.
        bottomBarListener = context as BooleanCallback
        eventListener = context as DialogListener
        // The helper receives the same eventBus that this fragment subscribes on.
        locationHelper = LocationHelper.create(context, eventBus)
    }

    /**
     * Stores the incoming bundle, which showLocationPair reuses later, and enters map-drag mode
     * for the bundle's search_key field. The cast to a non-null LocationType throws if the bundle
     * or the key is missing.
     */
    fun readSearchIntent(intent: Intent) {
        searchBundle = intent.getBundleExtra("search_bundle")
        currentLocationType = searchBundle?.getSerializable("search_key") as LocationType
        enterSearchOnMap()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // _binding must be set before setupViews, which reaches every view through it.
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trip_planner, container, false)
        setupViews()
        return _binding?.root
    }

    private var favoriteAdapter: FavoritesAdapter? = null
    /**
     * Fills whichever field is being edited with the tapped favorite and pans the map there. Once
     * both fields have text, it goes straight to results through showLocationPair. A position
     * beyond the list is ignored.
     */
    override fun onItemClick(position: Int) {
        if (position < listF.size) {
            val favorite = listF[position]
            if (sourceEditing) {
                _binding?.fromText?.setText(favorite.description)
                // A missing coordinate becomes 0.0. For example, lat null and lng -117.1 give
                // LatLng(0.0, -117.1).
                sourceLatLng = LatLng(favorite.lat ?: 0.0, favorite.lng ?: 0.0)
                if (sourceLatLng != null) {
                    googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(sourceLatLng!!))
                }
            } else {
                _binding?.addressText?.setText(favorite.description)
                destinationLatLng = LatLng(favorite.lat ?: 0.0, favorite.lng ?: 0.0)
                if (destinationLatLng != null) {
                    googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(destinationLatLng!!))
                }
            }
            val srcText = _binding?.fromText?.text.toString()
            val destText = _binding?.addressText?.text.toString()
            if (srcText.isNotEmpty() && destText.isNotEmpty()) {
                showLocationPair(srcText, destText)
            }
        }
    }

    private fun setupViews() {
        // The cast throws if the layout has no map fragment under R.id.map. The map arrives later
        // in onMapReady.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as TouchableSupportMapFragment
        mapFragment?.getMapAsync(this)
        _binding?.setClickListener(this)
        // The swap icon is shown only when a network is available.
        _binding?.swapIcon?.visibility = if (NetworkUtils.isNetworkAvailable(context as Context)) View.VISIBLE else View.INVISIBLE
        presenter?.onDone()
        // Makes the source field active at startup. Its camera move does nothing yet, because
        // googleMap stays null until onMapReady.
        selectSourceField(true)
        favoriteAdapter = FavoritesAdapter(listF)
        _binding?.favoritesList?.adapter = favoriteAdapter
        _binding?.favoritesList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        favoriteAdapter?.setListener(this)
        // The badge stays hidden until onResume or showAlerts finds alerts.
        _binding?.frameLayout?.visibility = View.GONE
    }

    /**
     * Clears only this fragment's alerts and hides the badge. HomeActivity's list is left as it
     * is, and onResume reads that list again.
     */
    override fun showNoResults() {
        alerts = null
        _binding?.frameLayout?.visibility = View.GONE
    }

    override fun showAlerts(alerts: List<AlertData>) {
        // Skipped while detached, because the HomeActivity cast needs an attached activity.
        if (activity != null) {
            this.alerts = alerts
            (activity as HomeActivity).alerts = alerts
            _binding?.frameLayout?.visibility = View.VISIBLE
            _binding?.toText?.text = alerts.size.toString()
        }
    }

    @com.squareup.otto.Subscribe
    fun onLocationResult(locationResult: OnLocationResult) {
        // Handles only caller id 1. A null location falls back to the AppDefaults coordinates.
        // locationReceived is set so the next applyAddresses can move focus to the destination.
        // When the camera animation ends, onCameraIdle geocodes this point into the active field.
        if (locationResult.caller == 1) {
            currentLatitude = locationResult.location?.latitude ?: AppDefaults.defaultLatLng().latitude
            currentLongitude = locationResult.location?.longitude ?: AppDefaults.defaultLatLng().longitude
            currentLatLng = LatLng(currentLatitude, currentLongitude)
            locationReceived = true
            // currentLatLng was assigned just above, so the non-null assertion holds.
            googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLatLng!!, 16f))
            // Removing the old marker before adding the new one keeps a single current-location
            // marker on the map.
            currentLocationMarker?.remove()
            val markerOptions: MarkerOptions = MarkerOptions().position(LatLng(currentLatitude, currentLongitude))
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.current_location_point))
            currentLocationMarker = googleMap?.addMarker(markerOptions)
            presenter?.handleLocation(locationHelper)
            presenter?.setCurrentLocation(currentLatitude, currentLongitude)
        }
    }

    /**
     * Used by pickAddressText: a geocoded point closer than this distance to currentLatLng is
     * labeled as the current location instead of by its address.
     */
    private var currentLocationThreshold = 5 //in meters

    /**
     * Also read by onMapReady, which fills the source text from the geocoded starting point only
     * after the first onStart has run.
     */
    private var isStartedOnce = false
    private fun setSourceText(s: String) {
        _binding?.fromText?.setText(s)
        // Each text change reports which fields are non-empty, so the presenter can enable or
        // disable its toggles. For example, source "A" with an empty destination reports (true,
        // false).
        presenter?.setTogglesEnabled(_binding?.fromText?.text.toString().isNotEmpty(), _binding?.addressText?.text.toString().isNotEmpty())
    }

    private fun setDestinationText(s: String) {
        _binding?.addressText?.setText(s)
        presenter?.setTogglesEnabled(_binding?.fromText?.text.toString().isNotEmpty(), _binding?.addressText?.text.toString().isNotEmpty())
    }

    /**
     * Asks the Play services SettingsClient whether the device settings satisfy locationHelper's
     * request. On success, a location is requested if a network is present; without one, a dialog
     * appears whose dismissal repeats this check. A ResolvableApiException opens the system
     * resolution dialog under request code 100. Other failures, or a null context, do nothing.
     */
    fun checkLocationSettings() {
        val builder = locationHelper?.createLocationRequest()?.let {
            LocationSettingsRequest.Builder()
                    .addLocationRequest(it)
        }
        context?.let {
            val client: SettingsClient = LocationServices.getSettingsClient(it)
            val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder?.build())
            task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
                override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                    // All location settings are satisfied. The client can initialize location requests here.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        presenter?.handleLocationAt(locationHelper, 1)
                    } else {
                        eventListener?.showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
                            override fun onWarning(dialogType: String) {
                                checkLocationSettings()
                            }
                        })
                    }
                }
            })
            task.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    if (exception is ResolvableApiException) {
                        // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            val resolvable = exception as ResolvableApiException
                            resolvable.startResolutionForResult(activity, 100)
                        } catch (sendEx: IntentSender.SendIntentException) { // Ignore the error.
                        }
                    }
                }
            })
        }
    }

    private var googleMap: com.google.android.gms.maps.GoogleMap? = null
    /**
     * The map starts at the AppDefaults position until a location result arrives; onMapReady
     * centers on these values.
     */
    private var currentLatitude = AppDefaults.defaultLatLng().latitude
    private var currentLongitude = AppDefaults.defaultLatLng().longitude
    /**
     * Null until the first location result. While it is null, pickAddressText never uses the
     * current-location label.
     */
    private var currentLatLng: LatLng? = null
    private var mapFragment: TouchableSupportMapFragment? = null
    private var mapReady = false

    private var currentLocationMarker: Marker? = null

    private var locationHelper: LocationHelper? = null
    /**
     * The field that camera stops, search replies and camera moves write to. The select*Field
     * methods and the search screen's replies change it.
     */
    private var currentLocationType: LocationType? = LocationType.SOURCE
    /**
     * The field targeted by voice and search queries, kept separately from currentLocationType.
     */
    private var searchLocationType: LocationType? = LocationType.SOURCE
    private var _binding: RideBookingBinding? = null
    /**
     * Set when the permission flow found no network. The retry dialog in onCameraIdle runs the
     * permission check again once the network returns.
     */
    private var locatationPermissionPending = false
    /**
     * True from the first start until that first location is geocoded. The current-location button
     * clears it, so re-centering by hand does not switch fields.
     */
    private var pendingLocationCheckForHotspots = false
    /**
     * When true, onCameraIdle geocodes cachedCameraCenter instead of the live camera target, so a
     * retry uses the point where the camera stopped.
     */
    private var onCameraIdleCalledAfterNetworkError = false
    /**
     * Readable from outside and written only here; true while the user picks a point by dragging
     * the map.
     */
    var searchingOnMap = false
        private set
    private var cachedCameraCenter: LatLng? = null
    private var sourceLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null
    /**
     * select*Field sets exactly one of the two editing flags. setupViews starts with the source
     * field active.
     */
    private var sourceEditing = false
    private var destinationEditing = false
    /**
     * Set by readSearchIntent and reused by showLocationPair for the trip options.
     */
    private var searchBundle: Bundle? = null

    // UI
    private fun enterSearchOnMap() {
        // selectSourceField(false) below moves the camera. With the idle listener detached, that
        // move is not reverse-geocoded into the field that is about to be blanked for dragging.
        googleMap?.setOnCameraIdleListener(null as com.google.android.gms.maps.GoogleMap.OnCameraIdleListener?)
        // Set before setRefreshing, so that call keeps the favorites hidden.
        searchingOnMap = true
        setRefreshing(false)
        _binding?.favoritesList?.visibility = View.GONE
        _binding?.iconThree?.visibility = View.VISIBLE
        // Reports false to the host's BooleanCallback while map-drag mode is on;
        // restoreSearchState and btnDone report true.
        bottomBarListener?.onResult(false)
        // Both texts are saved so restoreSearchState can put the edited field back if the user
        // leaves map-drag mode.
        savedSourceText = _binding?.fromText?.text.toString()
        savedDestinationText = _binding?.addressText?.text.toString()
        when (currentLocationType) {
            LocationType.SOURCE -> {
                selectSourceField(false)
                _binding?.fromText?.setText("")
                _binding?.fromText?.setHint(getString(R.string.drag_msg))
            }
            LocationType.DESTINATION -> {
                selectDestinationField(false)
                _binding?.addressText?.setText("")
                _binding?.addressText?.setHint(getString(R.string.drag_msg))
            }
            else -> {}
        }
        // Re-attach the idle listener once the camera has settled on the new field
        Handler().postDelayed({ googleMap?.setOnCameraIdleListener(this) }, 200)
    }

    private var savedSourceText: String? = null
    private var savedDestinationText: String? = null

    /**
     * Leaves search-on-map mode and restores the text of the field being edited.
     */
    fun restoreSearchState() {
        searchingOnMap = false
        val visible = _binding?.actionButton?.visibility
        // actionButton is visible only while setRefreshing(true) holds, so the favorites come back
        // only when no refresh is running.
        _binding?.favoritesList?.visibility = if (visible != null && visible == View.VISIBLE) View.GONE else View.VISIBLE
        bottomBarListener?.onResult(true)
        _binding?.iconThree?.visibility = View.INVISIBLE
        // Only the text and hint of the field being edited are put back.
        if (sourceEditing) {
            _binding?.fromText?.setText(savedSourceText)
            _binding?.fromText?.setHint(getString(R.string.default_src_field_text))
        } else {
            _binding?.addressText?.setText(savedDestinationText)
            _binding?.addressText?.setHint(getString(R.string.default_dest_field_text))
        }
        presenter?.setTogglesEnabled(_binding?.fromText?.text.toString().isNotEmpty(), _binding?.addressText?.text.toString().isNotEmpty())
    }

    private fun openAlerts() {
        // Does nothing when there are no alerts. The cast requires alerts to be an ArrayList at
        // runtime; otherwise it throws.
        if (!alerts.isNullOrEmpty()) {
            val alertsIntent = Intent(context, AlertsAndDetoursActivity::class.java)
            alertsIntent.putExtra("launch_type", "critical_alert")
            alertsIntent.putExtra("alert_data", alerts as ArrayList<AlertData>)
            startActivity(alertsIntent)
        }
    }

    private var eventListener: DialogListener? = null
    override fun onClick(view: View?) {
        when (view?.id) {
            // Clears the pending flag so this new location does not move focus to the destination.
            // It then runs the permission check with caller id 1, which leads to a fresh location
            // result.
            R.id.acivCurrentLocation -> {
                pendingLocationCheckForHotspots = false
                permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
            }
            // Tapping the active field hands it to the presenter; tapping the inactive field only
            // makes it active. The destination uses resetLocationType.
            R.id.rlFrom -> if (sourceEditing) {
                presenter?.setLocationType(LocationType.SOURCE)
            } else {
                selectSourceField(true)
            }
            R.id.rlTo -> if (destinationEditing) {
                presenter?.resetLocationType(LocationType.DESTINATION)
            } else {
                selectDestinationField(true)
            }
            // voiceFrom and voiceTo set searchLocationType, then ask the presenter to load
            // favorites and alerts respectively.
            R.id.voiceFrom -> {
                bottomBarListener?.onResult(true)
                searchLocationType = LocationType.SOURCE
                presenter?.loadFavorites()
            }
            R.id.voiceTo -> {
                bottomBarListener?.onResult(true)
                searchLocationType = LocationType.DESTINATION
                presenter?.loadAlerts()
            }
            // Leaves map-drag mode without restoring the saved texts. If both fields have text,
            // the pair goes to the presenter to save. Otherwise a toast names the empty field, and
            // From is checked first.
            R.id.btnDone -> {
                searchingOnMap = false
                bottomBarListener?.onResult(true)
                _binding?.iconThree?.visibility = View.INVISIBLE
                val src = _binding?.fromText?.text.toString()
                val dest = _binding?.addressText?.text.toString()
                if (src.isNotEmpty()) {
                    if (dest.isNotEmpty()) {
                        presenter?.saveAddressPair(src, dest)
                    } else {
                        Toast.makeText(context, "Please choose To", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "Please choose From", Toast.LENGTH_SHORT).show()
                }
            }
            // Passes the current texts, or empty strings when they are null, with both coordinates
            // to the presenter's searchRoute.
            R.id.reverse -> presenter?.searchRoute(_binding?.fromText?.text?.toString()
                    ?: "", sourceLatLng, _binding?.addressText?.text?.toString()
                    ?: "", destinationLatLng)
            R.id.ivBack -> restoreSearchState()
            R.id.alert_critical -> openAlerts()
        }
    }

    /**
     * Sets the binding's pickup flag for the chosen endpoint. The camera moves only when that
     * endpoint has coordinates, either animated or at once. Nothing moves while googleMap is null.
     */
    private fun moveCameraToLocation(locationType: LocationType, animate: Boolean) {
        var lat: Double? = null
        var lng: Double? = null
        when (locationType) {
            LocationType.SOURCE -> {
                _binding?.setPickup(true)
                if (sourceLatLng != null) {
                    lat = sourceLatLng!!.latitude
                }
                if (sourceLatLng != null) {
                    lng = sourceLatLng!!.longitude
                }
            }
            LocationType.DESTINATION -> {
                _binding?.setPickup(false)
                if (destinationLatLng != null) {
                    lat = destinationLatLng!!.latitude
                }
                if (destinationLatLng != null) {
                    lng = destinationLatLng!!.longitude
                }
            }
        }
        if (lat != null && lng != null) {
            if (animate) {
                googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
            } else {
                googleMap?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
            }
        }
    }

    /**
     * Marks the source as the active field, raises its card (9 against 0) and hides the close
     * icon. The swap icon shows only with a network. The camera then moves to the source
     * coordinates, if any.
     */
    private fun selectSourceField(animate: Boolean) {
        sourceEditing = true
        destinationEditing = false
        _binding?.cardFrom?.cardElevation = 9f
        _binding?.cardTo?.cardElevation = 0f
        _binding?.setHighlighted(true)
        _binding?.setPickup(true)
        _binding?.closeIcon?.visibility = View.INVISIBLE
        _binding?.swapIcon?.visibility = if (!NetworkUtils.isNetworkAvailable(context as Context)) View.INVISIBLE else View.VISIBLE
        currentLocationType = LocationType.SOURCE
        moveCameraToLocation(LocationType.SOURCE, animate)
    }

    /**
     * Mirror of selectSourceField for the destination. The close icon shows only with a network,
     * and the swap icon is always hidden.
     */
    private fun selectDestinationField(animate: Boolean) {
        sourceEditing = false
        destinationEditing = true
        _binding?.cardFrom?.cardElevation = 0f
        _binding?.cardTo?.cardElevation = 9f
        _binding?.setHighlighted(false)
        _binding?.setPickup(false)
        _binding?.closeIcon?.visibility = if (!NetworkUtils.isNetworkAvailable(context as Context)) View.INVISIBLE else View.VISIBLE
        _binding?.swapIcon?.visibility = View.INVISIBLE
        currentLocationType = LocationType.DESTINATION
        moveCameraToLocation(LocationType.DESTINATION, animate)
    }

    /**
     * Geocodes the camera center into the active field. Without a network it stores the center and
     * shows a dialog. Dismissing the dialog with the network back geocodes the stored point,
     * refreshes the presenter and reruns a pending permission check. If the network is still down,
     * the method calls itself again and shows a new dialog.
     */
    override fun onCameraIdle() {
        // For example, on the first failure the flag is false, so the live target T is read and
        // cached. On a retry that is still offline the flag is true, so T is reused.
        val cameraCenter = if (onCameraIdleCalledAfterNetworkError) {
            cachedCameraCenter
        } else {
            googleMap?.cameraPosition?.target
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            onCameraIdleCalledAfterNetworkError = false
            if (cameraCenter != null) {
                reverseGeocode(cameraCenter)
            }
        } else {
            cachedCameraCenter = cameraCenter
            onCameraIdleCalledAfterNetworkError = true
            eventListener?.showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
                override fun onWarning(dialogType: String) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        onCameraIdleCalledAfterNetworkError = false
                        if (cameraCenter != null) {
                            reverseGeocode(cameraCenter)
                        }
                        presenter?.refresh()
                        if (locatationPermissionPending) {
                            locatationPermissionPending = false
                            permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
                        }
                    } else {
                        onCameraIdleCalledAfterNetworkError = true
                        onCameraIdle()
                    }
                }
            })
        }
    }

    /**
     * Does nothing without a network. It looks up one address in the US locale and accepts it
     * directly if its locality is in the fixed list of served city names. Otherwise a confirm
     * dialog either keeps the point or jumps to the AppDefaults position and geocodes that
     * instead. Any lookup exception shows an error dialog.
     */
    private fun reverseGeocode(latLng: LatLng) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            try {
                var address: List<Address>? = context?.let { AddressLookup.getAddresses(it, latLng, Locale.US, 1) }
                // Only places inside the served cities are accepted without asking
                val isWithin = address.let {
                    // A null or empty lookup result counts as outside, which leads to the confirm
                    // dialog.
                    if (it != null && it.isNotEmpty()) {
                        "San Diego, Coronado, Chula Vista, El Cajon, Imperial Beach, La Mesa, Lemon Grove, National City, Poway, Santee".split(", ").contains(it[0].locality)
                    } else {
                        false
                    }
                }
                if (isWithin) {
                    applyAddresses(latLng, address)
                } else {
                    AlertDialogHelper.showConfirm(context, getString(R.string.location_error_title), getString(R.string.location_error_msg), getString(R.string.take_me_there), getString(R.string.stay_where_i_am), object : ConfirmCallback {
                        override fun onCancel() {
                            applyAddresses(latLng, address)
                        }

                        override fun onConfirm() {
                            googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(AppDefaults.defaultLatLng(), 16f))
                            // Cleared so this jump does not trigger the first-start focus switch
                            // in applyAddresses.
                            locationReceived = false
                            try {
                                address = context?.let { AddressLookup.getAddresses(it, AppDefaults.defaultLatLng(), Locale.US, 1) }
                                applyAddresses(AppDefaults.defaultLatLng(), address)
                            } catch (e: Exception) {
                                showErrorDialog(getString(R.string.unable_to_fetch_address))
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                showErrorDialog(getString(R.string.unable_to_fetch_address))
            }
        }
    }

    /**
     * Returns while detached. A null message falls back to the generic error text, and the OK
     * listener does nothing beyond closing the dialog.
     */
    fun showErrorDialog(msg: String?) {
        if (activity == null)
            return
        val activity = activity
        val title = getString(R.string.general_alert_title)
        val message = if (msg != null) msg else getString(R.string.unexpected_error)
        val confirm = getString(R.string.ok)
        AlertDialogHelper.showAlert(activity, title, message, confirm, ErrorDismissListener())
    }

    /**
     * Chooses the label for a point. Within the threshold of the last location it uses the
     * current-location string; otherwise the first address line; otherwise "Unknown Location".
     * distance[0] receives the distance in meters. For example, 3 m is below 5 and gives the
     * current-location label, while 5 m gives the address.
     */
    private fun pickAddressText(resultCoords: LatLng, addresses: List<Address>?, cur: LatLng?): String? {
        if (cur != null) {
            val distance = FloatArray(2)
            Location.distanceBetween(resultCoords.latitude, resultCoords.longitude, cur.latitude, cur.longitude, distance)
            if (distance[0] < currentLocationThreshold)
                return getString(R.string.current_location)
        }
        return if (addresses != null && addresses.isNotEmpty()) {
            addresses[0].getAddressLine(0)
        } else {
            "Unknown Location"
        }
    }

    /**
     * Writes coordinates and a label into the field chosen by currentLocationType. The text is
     * cleared and the default hint restored first, replacing the loading hint that onCameraMove
     * set.
     */
    private fun applyAddresses(resultCoords: LatLng, addresses: List<Address>?) {
        when (currentLocationType) {

            LocationType.SOURCE -> {
                _binding?.fromText?.setText("")
                _binding?.fromText?.setHint(getString(R.string.default_src_field_text))
                sourceLatLng = resultCoords
                pickAddressText(sourceLatLng!!, addresses, currentLatLng)?.let { setSourceText(it) }
            }
            LocationType.DESTINATION -> {
                _binding?.addressText?.setText("")
                _binding?.addressText?.setHint(getString(R.string.default_dest_field_text))
                destinationLatLng = resultCoords
                pickAddressText(destinationLatLng!!, addresses, currentLatLng)?.let { setDestinationText(it) }
            }
            else -> {}
        }
        // Fires once, after the first-start location has been geocoded. Both flags are cleared,
        // and focus moves to the destination field.
        if (pendingLocationCheckForHotspots && locationReceived) {
            pendingLocationCheckForHotspots = false
            locationReceived = false
            selectDestinationField(true)
        }
    }

    /**
     * Set by onLocationResult; cleared by applyAddresses and by the confirm branch of
     * reverseGeocode.
     */
    private var locationReceived = false
    /**
     * Shows an account-mismatch alert whose OK opens the login screen.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(context, getString(R.string.general_alert_title), getString(R.string.account_mismatch), getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                openLogin()
            }
        })
    }

    internal class ErrorDismissListener : AlertCallback {
        override fun onConfirm() {}
    }

    private fun openLogin() {
        val loginIntent = Intent(context, LoginActivity::class.java)
        // These flags clear the current task, so the login screen opens as the only activity in a
        // new task.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        loginIntent.putExtra("is_account_mismatch", true)
        startActivity(loginIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 100: location settings resolution, 101: speech input, 10 and 102: search screen
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            presenter?.handleLocationAt(locationHelper, 1)
        } else if (requestCode == 101) {
            var results: ArrayList<String>? = null
            if (intent != null) {
                results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            }
            if (results != null && results.isNotEmpty()) {
                val query = results[0]
                applyVoiceQuery(query)
            }
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The reply's search_key replaces currentLocationType and so chooses which field the
            // result fills. A missing key makes it null, and then no field is written.
            currentLocationType = intent?.getSerializableExtra("search_key") as LocationType?
            val searchResult = intent?.getCharSequenceExtra("search_result")
            if (searchResult == "search_on_map") {
                enterSearchOnMap()
            } else if (searchResult == "search_on_filed") {
                intent?.let { applyLocationFromIntent(it) }
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            currentLocationType = intent?.getSerializableExtra("search_key") as LocationType?
            if (intent != null) {
                applyLocationFromIntent(intent)
            }
        }
    }

    /**
     * A missing lat or lng becomes 0.0. When the animation ends, onCameraIdle geocodes the same
     * point into the active field.
     */
    private fun applyLocationFromIntent(intent: Intent) {
        val lat = intent.getDoubleExtra("location_lat", 0.0)
        val lng = intent.getDoubleExtra("location_lng", 0.0)
        googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
        applySearchLocation(intent, lat, lng)
    }

    /**
     * Uses the label from the reply if it has one; otherwise it takes the first address line in
     * the default locale. A failed or empty lookup throws, is ignored and leaves an empty label.
     * The coordinates are set either way.
     */
    private fun applySearchLocation(intent: Intent, lat: Double, lng: Double) {
        var searchLocation = intent.getCharSequenceExtra("search_location")
        if (searchLocation == null || searchLocation.isEmpty()) {
            try {
                searchLocation = context?.let { AddressLookup.getAddresses(it, LatLng(lat, lng), Locale.getDefault(), 1)[0].getAddressLine(0) }
            } catch (ignore: Exception) {
            }
        }
        when (currentLocationType) {
            LocationType.SOURCE -> {
                sourceLatLng = LatLng(lat, lng)
                setSourceText(searchLocation?.toString() ?: "")
            }
            LocationType.DESTINATION -> {
                destinationLatLng = LatLng(lat, lng)
                setDestinationText(searchLocation?.toString() ?: "")
            }
            else -> {}
        }
    }

    /**
     * Stores the map and turns off its built-in buttons. The last known or default position seeds
     * the active endpoint, and after the first start the source field is filled from its geocoded
     * address. The camera then jumps there at zoom 16 before the listeners are attached.
     */
    override fun onMapReady(googleMap: com.google.android.gms.maps.GoogleMap?) {
        this.googleMap = googleMap
        googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        googleMap?.uiSettings?.setCompassEnabled(false)
        googleMap?.uiSettings?.setZoomControlsEnabled(false)

        mapReady = true
        val lat = currentLatitude
        val lng = currentLongitude
        when (currentLocationType) {
            LocationType.SOURCE -> {
                sourceLatLng = LatLng(lat, lng)
                if (isStartedOnce) {
                    try {
                        val location =
                                context?.let {
                                    sourceLatLng?.let { latLng -> AddressLookup.getAddresses(it, latLng, Locale.getDefault(), 1) }
                                }
                        val sourceText = if (location != null && location.isNotEmpty()
                                && location[0].getAddressLine(0) != null && location[0].getAddressLine(0).length > 0)
                            location[0].getAddressLine(0)
                        else
                            ""
                        _binding?.fromText?.setText(sourceText)
                    } catch (ignore: Exception) {
                    }
                }
            }
            LocationType.DESTINATION -> destinationLatLng = LatLng(lat, lng)
            else -> {}
        }
        googleMap?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16f))
        googleMap?.setOnCameraIdleListener(this as com.google.android.gms.maps.GoogleMap.OnCameraIdleListener)
        // Each camera move blanks the active field and shows a loading hint until the idle geocode
        // fills it again.
        googleMap?.setOnCameraMoveListener(object : com.google.android.gms.maps.GoogleMap.OnCameraMoveListener {
            override fun onCameraMove() {
                when (currentLocationType) {
                    LocationType.SOURCE -> {
                        _binding?.fromText?.setText("")
                        _binding?.fromText?.setHint(getString(R.string.drag_load_msg))
                    }
                    LocationType.DESTINATION -> {
                        _binding?.addressText?.setText("")
                        _binding?.addressText?.setHint(getString(R.string.drag_load_msg))
                    }
                    else -> {}
                }
            }
        })
        // Dragging the map hides the favorites list and the action button.
        mapFragment?.setListener(object : TouchableSupportMapFragment.TouchListener {
            override fun onDrag() {
                hideSearchResults()
            }

            override fun onRelease() {
            }
        })
    }


    private var presenter: LocationContract.LocationPresenter? = null
    /**
     * presenter stays null until this is called; every presenter call in this class uses ?., so
     * calls made earlier are skipped.
     */
    override fun setPresenter(presenter: LocationContract.LocationPresenter?) {
        this.presenter = presenter
    }

    override fun showFavorites(favoriteResponse: List<Favorite>) {
        // An empty reply leaves the current list and adapter unchanged.
        if (favoriteResponse.isNotEmpty()) {
            listF.clear()
            listF.addAll(favoriteResponse)
            favoriteAdapter?.setFavorites(listF)
        }
    }

    /**
     * Fills both fields and their coordinates. Focus goes to the source if it has no coordinates,
     * else to the destination if it has none; with both known, focus stays. The camera then moves
     * toward the currentLocationType endpoint.
     */
    override fun showLocations(source: String, sourceLatLng: LatLng?, destination: String, destinationLatLng: LatLng?) {
        setSourceText(source)
        setDestinationText(destination)
        this.sourceLatLng = sourceLatLng
        this.destinationLatLng = destinationLatLng

        if (sourceLatLng == null) {
            selectSourceField(true)
        } else if (destinationLatLng == null) {
            selectDestinationField(true)
        }
        when (currentLocationType) {
            LocationType.SOURCE -> {
                moveCameraToLocation(LocationType.SOURCE, true)
                if (sourceLatLng != null) {
                    googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(sourceLatLng))
                }
            }
            LocationType.DESTINATION -> {
                moveCameraToLocation(LocationType.DESTINATION, true)
                if (destinationLatLng != null) {
                    googleMap?.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(destinationLatLng))
                }
            }
            else -> {}
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // In map-drag mode the favorites stay hidden. Otherwise they hide only while refreshing.
        // The action button is visible exactly while refreshing.
        if (searchingOnMap) {
            _binding?.favoritesList?.visibility = View.GONE
        } else {
            _binding?.favoritesList?.visibility = if (refreshing) View.GONE else View.VISIBLE
        }
        _binding?.actionButton?.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    private fun hideSearchResults() {
        _binding?.favoritesList?.visibility = View.GONE
        _binding?.actionButton?.visibility = View.GONE
    }

    companion object {
        private val TAG = TripPlannerFragment::class.java.simpleName
        /**
         * Creates the fragment with no arguments; all state is set later by lifecycle calls,
         * readSearchIntent and the presenter.
         */
        fun newInstance(): TripPlannerFragment {
            return TripPlannerFragment()
        }
    }
}
