/*
 * Runs a map screen where the user picks a trip destination by dragging the map or tapping a
 * favorite, starts a shared trip, and then draws the trip's origin, destination and reported
 * points. onCreate reads the trip extras and calls setupViews, which builds the presenter,
 * registers on the event bus and requests the map. onMapReady then starts the location-permission
 * chain unless a trip id was passed in. Replies arrive either as the overridden contract callbacks
 * from the presenter or as Otto events in the @Subscribe methods. tripRequest collects the
 * endpoints chosen on the map, while routePoints, tripPoints and tripMarkers hold what
 * fitMapToPoints frames and redraws.
 */
package com.fenrofen.mts.ui.ridersafety.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.squareup.otto.Subscribe
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseTripBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.network.model.GetLocationsForPollingResponse
import com.fenrofen.mts.data.network.model.LocationDestOrigin
import com.fenrofen.mts.data.network.model.LocationPoint
import com.fenrofen.mts.data.network.model.StartTripRequest
import com.fenrofen.mts.data.network.model.StartTripResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.SelectionCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.helper.AddressLookup
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnContactsUpdate
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.events.OnLocationResult
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.events.OnTripEnded
import com.fenrofen.mts.ui.events.OnTripNotActive
import com.fenrofen.mts.ui.events.OnTripStarted
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.adapter.ContactAdapter
import com.fenrofen.mts.ui.ridersafety.contract.StartTripContract
import com.fenrofen.mts.ui.ridersafety.presenter.TripPresenter
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.ui.tripplanner.LocationType
import com.fenrofen.mts.ui.tripplanner.activity.SearchActivity
import com.fenrofen.mts.ui.tripplanner.adapter.FavoritesAdapter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.RequestParams
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.ConfirmCallback
import com.fenrofen.mts.util.NetworkUtils
import java.util.Locale

/**
 * Registers itself as the click handler, camera-idle listener, map callback and favorites
 * listener, so every one of those callbacks runs on this activity's state.
 */
class TrackMeActivity : BaseActivity(), View.OnClickListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback, SelectionCallback,
                        StartTripContract.Presenter, FavoritesAdapter.FavoriteClickListener {

    private var binding: BaseTripBinding? = null
    private var locationHelper: LocationHelper? = null
    private var googleMap: GoogleMap? = null
    private var currentLocationMarker: Marker? = null
    private var progressDialog: AlertDialog? = null
    /**
     * True while a camera-idle position is waiting for network; the next onCameraIdle then reuses
     * pendingLatLng instead of the current camera target.
     */
    private var locationPending = false
    private var tripRequest: StartTripRequest? = null
    private var pendingLatLng: LatLng? = null
    /**
     * Chooses which end of tripRequest onCameraIdle fills. It is SOURCE only for the idle that
     * follows a located position in onLocationResult, because onCameraIdle resets it to
     * DESTINATION after each lookup that had network.
     */
    private var locationType: LocationType = LocationType.DESTINATION
    /**
     * Comes from the "is_ongoing" extra; when true, onCheckChanged ignores contact toggles, and
     * the value is also passed to showSharingStatus.
     */
    private var isOngoing: Boolean = false

    /**
     * Assigned in setupViews, and replaceable through setPresenter; every call on it is a safe
     * call, so a null presenter silently skips the action.
     */
    private var presenter: StartTripContract.View? = null
    override fun setPresenter(presenter: StartTripContract.View?) {
        this.presenter = presenter
    }
    private var favoritesAdapter: FavoritesAdapter? = null
    private val favorites: ArrayList<Favorite> = ArrayList()
    private var emergencyContacts = ArrayList<EmergencyContact>()
    private var contactsAdapter: ContactAdapter? = null
    private var tripId: String? = null
    private var sharableLink: String? = null

    /**
     * Every coordinate the camera must keep in view: origin, destination and trip points that have
     * coordinates. fitMapToPoints builds its bounds from this list alone.
     */
    private val routePoints: ArrayList<LatLng> = ArrayList()

    /**
     * Every received point, including points without coordinates; restoreTripState appends the
     * server's points here before drawing them.
     */
    private val tripPoints: ArrayList<LocationPoint> = ArrayList()

    /**
     * Markers for drawn trip points, in arrival order; the last one carries the current-position
     * icon.
     */
    private val tripMarkers: ArrayList<Marker> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<BaseTripBinding>(this, R.layout.activity_track_me)
        // A non-empty trip id here makes onMapReady skip the permission request, so the
        // current-location flow does not run for a resumed trip.
        isOngoing = intent.getBooleanExtra("is_ongoing", false)
        tripId = intent.getStringExtra("my_trip_id")
        sharableLink = intent.getStringExtra("my_trip_id_sharable_link")
        setupViews()
    }

    fun setupViews() {
        // The repository combines network, local database and shared-preferences stores; the
        // presenter must exist before showSharingStatus and onDone are called below.
        presenter = TripPresenter(this, DataRepositoryImpl(NetworkServiceImpl.factory.create(this),
                                                            LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this)),
                                                            SharedPrefsStore.factory.create(this)))
        // Needed for the @Subscribe handlers to receive events; the matching unregister is in
        // onDestroy.
        eventBus.register(this)
        ensurePermissionHelper()?.let { permissionHelper = it }
        tripRequest = StartTripRequest()
        locationHelper = LocationHelper.create(this, eventBus)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives later in onMapReady; until then googleMap is null and every map call
        // here is a no-op.
        mapFragment.getMapAsync(this)
        binding?.clickHandler = this

        favoritesAdapter = FavoritesAdapter(favorites)
        binding?.favoritesList?.adapter = favoritesAdapter
        binding?.favoritesList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        favoritesAdapter?.setListener(this)

        // Passes the trip state read from the intent in onCreate.
        presenter?.showSharingStatus(isOngoing, tripId, sharableLink)
        contactsAdapter = ContactAdapter(emergencyContacts, this)
        binding?.contactsList?.layoutManager = LinearLayoutManager(this)
        binding?.contactsList?.adapter = contactsAdapter
        presenter?.onDone()
        setupBottomSheet()
    }

    private fun setupBottomSheet() {
        // The map is reframed whenever the sheet settles collapsed or expanded, because
        // fitMapToPoints uses the sheet's top edge as the usable map height.
        BottomSheetBehavior.from(binding?.bottomSheetCard).setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_EXPANDED -> fitMapToPoints()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The no-contacts prompt always stays visible. Any other text shows only near the
                // collapsed state: an offset of 0.05 shows it, while 0.5 hides it.
                if (binding?.primaryText?.text != getString(R.string.no_contacts_add_contact)) {
                    if (slideOffset < 0.1f) {
                        binding?.primaryText?.visibility = View.VISIBLE
                    } else {
                        binding?.primaryText?.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * Records the point under the centre marker into tripRequest and reverse-geocodes it into an
     * address. Without network, it saves the point and retries from the error dialog.
     */
    override fun onCameraIdle() {
        try {
            // After a network failure, the saved pendingLatLng is replayed even if the camera has
            // moved since then.
            val latLng = if (locationPending) pendingLatLng else googleMap?.cameraPosition?.target
            when (locationType) {
                LocationType.SOURCE -> {
                    // Coordinates are stored both as a LatLng and as strings; each string is empty
                    // when latLng is null.
                    tripRequest?.originLatLng = latLng
                    tripRequest?.originLat = latLng?.latitude?.toString() ?: ""
                    tripRequest?.originLong = latLng?.longitude?.toString() ?: ""
                }

                LocationType.DESTINATION -> {
                    tripRequest?.destinationLatLng = latLng
                    tripRequest?.destinationLat = latLng?.latitude?.toString() ?: ""
                    tripRequest?.destinationLong = latLng?.longitude?.toString() ?: ""
                    // Only a destination pick reveals the bottom sheet card.
                    showDestinationCard()
                }
            }
            binding?.markerIcon?.visibility = View.VISIBLE
            // Geocoding needs the network, so on failure the point is kept rather than looked up.
            if (NetworkUtils.isNetworkAvailable(this)) {
                locationPending = false
                if (latLng != null) {
                    var address: String? = "Unknown Location"
                    // At most one result is asked for, and its first address line is used.
                    // "Unknown Location" stays when there is no result or the line is empty.
                    val addressResults = AddressLookup.getAddresses(this, latLng, Locale.US, maxAddresses = 1)
                    if (addressResults.isNotEmpty()) {
                        address = addressResults[0].getAddressLine(0)
                    }
                    if (address?.isEmpty() == true) {
                        address = "Unknown Location"
                    }
                    if (address != null) {
                        when (locationType) {
                            LocationType.SOURCE -> tripRequest?.origin = address
                            LocationType.DESTINATION -> {
                                tripRequest?.destination = address
                                binding?.titleText?.text = address
                            }
                        }
                    }
                }
                // Reset so later drags edit the destination rather than the origin.
                locationType = LocationType.DESTINATION
            } else {
                pendingLatLng = latLng
                locationPending = true
                // Confirming the dialog calls onCameraIdle again with locationPending set, so the
                // saved point is retried. This repeats for as long as the network stays down.
                showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
                    override fun onWarning(operationName: String) {
                        locationPending = true
                        onCameraIdle()
                    }
                })
            }
        } catch (exception: Exception) {
            // Any exception in the lookup, including a geocoder failure, is reported through
            // showStartError instead of being thrown.
            showStartError(getString(R.string.unable_to_fetch_address))
        }
    }

    private fun requestLocationPermission() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The answer comes back as an OnPermissionCheckResult event tagged with
        // REQ_LOCATION_PERMISSION.
        permissionHelper?.permissionCheck(permissions, REQ_LOCATION_PERMISSION)
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Results for other request codes are ignored here.
        if (event.caller == REQ_LOCATION_PERMISSION) {
            // The order is: permission granted, then location enabled, then network present, then
            // the presenter is asked. Location off leads to checkLocationSettings; a denial shows
            // a toast and closes the screen.
            if (event.permissionStatus) {
                if (locationHelper?.isLocationEnabled() == true) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        presenter?.showFavoriteAt(locationHelper, event.caller)
                    } else {
                        showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
                            override fun onWarning(operationName: String) {
                                requestLocationPermission()
                            }
                        })
                    }
                } else {
                    checkLocationSettings()
                }
            } else {
                AppUtils.showToast(this, getString(R.string.location_permission))
                finish()
            }
        }
    }

    @Subscribe
    @SuppressLint("MissingPermission")
    fun onLocationResult(locationResult: OnLocationResult) {
        // The caller code separates the two uses: REQ_LOCATION_PERMISSION centres the map on the
        // user, and REQ_TRIP_POINTS adds a tracked point.
        if (locationResult.caller == REQ_LOCATION_PERMISSION) {
            val myLat = locationResult.location?.latitude
            val myLng = locationResult.location?.longitude
            val currentLatLng = if (myLat != null && myLng != null) LatLng(myLat, myLng) else null
            // A null location asks the presenter again with the same caller code, instead of
            // moving the map.
            currentLatLng?.let {
                presenter?.showFavorite(locationHelper)
                // SOURCE is set before the camera moves, so the idle that follows the move records
                // this position as the trip origin. The idle listener is also attached here.
                locationType = LocationType.SOURCE
                googleMap?.setOnCameraIdleListener(this)
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16.0f))

                // The previous marker is removed so that only one current-location marker is
                // shown.
                currentLocationMarker?.remove()
                val markerOptions = MarkerOptions().position(it)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_point))
                currentLocationMarker = googleMap?.addMarker(markerOptions)
            } ?: presenter?.showFavoriteAt(locationHelper, REQ_LOCATION_PERMISSION)
        } else if (locationResult.caller == REQ_TRIP_POINTS) {
            // The point is built even when the coordinates are null; addTripPoint then stores it
            // without drawing it.
            val point = LocationPoint()
            point.latitude = locationResult.location?.latitude
            point.longitude = locationResult.location?.longitude
            addTripPoint(point)
        }
    }

    /**
     * Asks Play services whether device settings satisfy locationHelper's request. A resolvable
     * failure opens the system dialog, whose answer returns to onActivityResult.
     */
    private fun checkLocationSettings() {
        val locationRequest = locationHelper?.createLocationRequest()
        val builder = locationRequest?.let { LocationSettingsRequest.Builder().addLocationRequest(it) }
        val client: SettingsClient = LocationServices.getSettingsClient(this)
        // The builder is null when locationHelper or its request is null, and then null is passed
        // to the settings client.
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder?.build())
        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(response: LocationSettingsResponse?) {
                // Success without network starts the whole settings check again straight away.
                if (NetworkUtils.isNetworkAvailable(this@TrackMeActivity)) {
                    presenter?.showFavoriteAt(locationHelper, REQ_LOCATION_PERMISSION)
                } else {
                    checkLocationSettings()
                }
            }
        })

        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                // Only resolvable failures get the system dialog; any other failure shows a toast
                // and closes the screen.
                if (exception is ResolvableApiException) {
                    try {
                        exception.startResolutionForResult(this@TrackMeActivity, REQ_CODE_CHECK_SETTINGS)
                    } catch (sendEx: IntentSender.SendIntentException) {
                    }

                } else {
                    AppUtils.showToast(this@TrackMeActivity, getString(R.string.gps_error))
                    finish()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A resolved settings dialog continues the same way as a granted permission with location
        // enabled.
        if (requestCode == REQ_CODE_CHECK_SETTINGS && resultCode == RESULT_OK) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                presenter?.showFavoriteAt(locationHelper, REQ_LOCATION_PERMISSION)
            } else {
                showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
                    override fun onWarning(operationName: String) {
                        requestLocationPermission()
                    }
                })
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // This result comes from the SearchActivity opened in onBackPressed2 with request code
            // 12.
            locationType = LocationType.DESTINATION
            val searchAction = data?.getCharSequenceExtra("search_result")
            // "search_on_map" clears the title so the user can drag the map. "search_on_filed"
            // moves the camera, and the idle that follows fills in the destination.
            if (searchAction == "search_on_map") {
                clearDestinationField()
            } else if (searchAction == "search_on_filed") {
                moveCameraToSearchResult(data!!)
            }
        }
    }

    private fun clearDestinationField() {
        locationType = LocationType.DESTINATION
        binding?.titleText?.text = ""
        binding?.titleText?.hint = getString(R.string.drag_msg)
    }

    private fun moveCameraToSearchResult(data: Intent) {
        locationType = LocationType.DESTINATION
        // A missing extra defaults to 0.0, so the camera would move to 0,0.
        val lat = data.getDoubleExtra("location_lat", 0.0)
        val lng = data.getDoubleExtra("location_lng", 0.0)
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.acivCurrentLocation -> requestLocationPermission()

            R.id.search_bar_lyt -> presenter?.hideLoading()

            // Starts the trip at once when no contacts are listed or any contact is enabled; when
            // contacts exist but all are disabled, the user must confirm first.
            R.id.btnStartTrip -> {
                if (hasEnabledContacts()) {
                    presenter?.startTrip(tripRequest, emergencyContacts)
                } else {
                    AlertDialogHelper.showConfirm(this,
                                                  title = getString(R.string.confirmation),
                                                  message = getString(R.string.no_contacts_enabled_msg),
                                                  positiveText = getString(R.string.ok),
                                                  negativeText = getString(R.string.cancel),
                                                  callback = object : ConfirmCallback {
                                                      override fun onConfirm() {
                                                          presenter?.startTrip(tripRequest, emergencyContacts)
                                                      }

                                                      override fun onCancel() {
                                                      }

                                                  })
                }
            }

            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.tvShare -> {
                presenter?.showStartMessage(sharableLink)
            }

            // Ending needs a confirmation; only the positive button reaches the presenter.
            R.id.btnEndTrip -> {
                AlertDialogHelper.showConfirm(this,
                                              title = getString(R.string.confirmation),
                                              message = getString(R.string.endtrip_confirmation_msg),
                                              positiveText = getString(R.string.ok),
                                              negativeText = getString(R.string.cancel),
                                              callback = object : ConfirmCallback {
                                                  override fun onConfirm() {
                                                      presenter?.hideFavorites()
                                                  }

                                                  override fun onCancel() {
                                                  }
                                              })
            }
        }
    }

    /**
     * Returns true for an empty list, since there is nothing to warn about; otherwise it is true
     * only if at least one contact has status 1. Statuses [0,0] give false, [0,1] true and []
     * true.
     */
    private fun hasEnabledContacts(): Boolean {
        return if (emergencyContacts.isNotEmpty()) {
            emergencyContacts.any { it.status == 1 }
        } else {
            true
        }
    }

    /**
     * Opens the system share chooser with a plain-text message holding the link; the confirm
     * button in onTripStarted calls it.
     */
    override fun onStartError(sharableLink: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        val text = "Track me here : $sharableLink"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Track Me Here")
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    /**
     * Turns off the compass, toolbar and my-location button, then centres on the default position
     * at zoom 16.
     */
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        googleMap?.uiSettings?.isCompassEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(AppDefaults.defaultLatLng(), 16.0f))
        // While the camera moves in destination mode, the old address is cleared and a loading
        // hint is shown until onCameraIdle writes the new one.
        map?.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
            override fun onCameraMove() {
                when (locationType) {
                    LocationType.DESTINATION -> {
                        binding?.titleText?.text = ""
                        binding?.titleText?.hint = getString(R.string.drag_load_msg)
                    }
                    else -> {}
                }
            }
        })
        if (tripId.isNullOrEmpty()) requestLocationPermission()
    }

    /**
     * Only the last shown dialog is kept, so a second true before a false leaves the first dialog
     * undismissed.
     */
    override fun setStarting(starting: Boolean) {
        if (starting) {
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else {
            AppUtils.dismissDialog(progressDialog)
        }
    }

    /**
     * Shows the account-mismatch alert; pressing OK opens the login screen.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(this,
                                    title = getString(R.string.general_alert_title),
                                    message = getString(R.string.account_mismatch),
                                    positiveText = getString(R.string.ok),
                                    callback = object : AlertCallback {
                                        override fun onConfirm() {
                                            launchLoginForMismatch()
                                        }
                                    })
    }

    private fun launchLoginForMismatch() {
        val intent = Intent(this, LoginActivity::class.java)
        // The clear flags make the login screen the only activity left in the new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("is_account_mismatch", true)
        startActivity(intent)
    }

    /**
     * An empty response leaves the current favorites unchanged.
     */
    override fun onFavoritesLoaded(favoriteResponse: List<Favorite>) {
        if (favoriteResponse.isNotEmpty()) {
            favorites.clear()
            favorites.addAll(favoriteResponse)
            favoritesAdapter?.setFavorites(favorites)
        }
    }

    @Subscribe
    fun onFavoriteUpdate(event: OnFavoriteUpdate) {
        favorites.clear()
        favoritesAdapter?.setFavorites(favorites)
        presenter?.showLoading()
    }

    /**
     * Fills the destination directly from the favorite. A favorite with lat 12.5 stores "12.5",
     * and a null lat stores "". If the idle listener is attached, the camera move that follows
     * lets onCameraIdle overwrite the destination with a geocoded address.
     */
    override fun onItemClick(position: Int) {
        val favorite = favorites[position]
        tripRequest?.destinationLat = (favorite.lat ?: "").toString()
        tripRequest?.destinationLong = (favorite.lng ?: "").toString()
        tripRequest?.destinationLatLng = if (favorite.lat != null && favorite.lng != null) LatLng(favorite.lat!!, favorite.lng!!) else null
        tripRequest?.destination = favorite.description

        locationType = LocationType.DESTINATION
        val latLng = if (favorite.lat != null && favorite.lng != null) LatLng(favorite.lat!!, favorite.lng!!) else null
        latLng?.let { googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16.0f)) }
    }

    private fun showDestinationCard() {
        binding?.favoritesList?.visibility = View.GONE
        binding?.bottomSheetCard?.visibility = View.VISIBLE
    }

    /**
     * Opens SearchActivity for a destination with request code 12; onActivityResult handles its
     * result.
     */
    override fun onBackPressed2() {
        val searchIntent = Intent(this, SearchActivity::class.java)
        searchIntent.putExtra("screen_launch_from", 3)
        val bundle = Bundle()
        bundle.putSerializable("search_key", LocationType.DESTINATION)
        searchIntent.putExtra("search_bundle", bundle)
        startActivityForResult(searchIntent, 12)
    }

    override fun onShareLink(link: String?, operationName: String) {
        // Skips the dialog while the activity is finishing, since it would have no window to show
        // in.
        if (isFinishing) return
        val message = link ?: getString(R.string.unexpected_error)
        // A null link shows the generic error. Confirming retries whichever of END_TRIP,
        // START_TRIP or GET_LOCATION_FOR_POLLING failed; any other operation name does nothing.
        showMessageDialog(message, operationName, object : WarningCallback {
            override fun onWarning(operationName: String) {
                when (operationName) {
                    "END_TRIP" -> presenter?.hideFavorites()
                    "START_TRIP" -> presenter?.startTrip(tripRequest, emergencyContacts)
                    "GET_LOCATION_FOR_POLLING" -> presenter?.showSharingStatus(isOngoing, tripId, sharableLink)
                }
            }
        })
    }

    /**
     * Shows an alert with the given message, or the generic error when null; OK only closes it.
     */
    override fun showStartError(message: String?) {
        AlertDialogHelper.showAlert(this,
                                    title = getString(R.string.general_alert_title),
                                    message = message ?: getString(R.string.unexpected_error),
                                    positiveText = getString(R.string.ok),
                                    callback = object : AlertCallback {
                                        override fun onConfirm() {}
                                    })
    }

    /**
     * Keeps the new trip id and link, posts OnTripStarted, drops the current-location marker and
     * switches to the contacts panel. With no contacts on the trip, it offers to share the link.
     */
    override fun onTripStarted(response: StartTripResponse, emergencyContacts: List<EmergencyContact>?) {
        tripId = response.data?.tripId
        sharableLink = response.data?.sharableLink
        EventBus.getInstance().post(OnTripStarted(tripId, sharableLink))
        binding?.secondaryText?.text = tripRequest?.destination
        currentLocationMarker?.remove()
        showContactsPanel(emergencyContacts)
        if ((emergencyContacts?.size ?: 0) <= 0) {

            AlertDialogHelper.showConfirm(this,
                                          title = getString(R.string.general_alert_title),
                                          message = getString(R.string.no_contacts_added_to_this_trip_msg),
                                          positiveText = getString(R.string.share),
                                          negativeText = getString(R.string.cancel),
                                          callback = object : ConfirmCallback {
                                              override fun onConfirm() {
                                                  sharableLink?.let { onStartError(it) }
                                              }

                                              override fun onCancel() {
                                              }
                                          })
        }
    }

    /**
     * Starts the tracking service with the current tripId and sharableLink; both are null unless
     * the intent or onTripStarted has set them.
     */
    override fun onStartRequested() {
        val serviceIntent = Intent(this, TripLocationUpdateService::class.java)
        serviceIntent.action = "ACTION_START_FOREGROUND_SERVICE"
        serviceIntent.putExtra("my_trip_id", tripId)
        serviceIntent.putExtra("my_trip_id_sharable_link", sharableLink)
        startService(serviceIntent)
    }

    /**
     * Asks the same service to stop through its stop action; no trip extras are needed.
     */
    private fun stopTripService() {
        val stopIntent = Intent(this, TripLocationUpdateService::class.java)
        stopIntent.action = "ACTION_STOP_FOREGROUND_SERVICE"
        startService(stopIntent)
    }

    /**
     * With markers [A] and a new point B, A is repainted blue, B is added with the
     * current-position icon, and the map is reframed to include B.
     */
    fun addTripPoint(point: LocationPoint?) {
        if (point == null) return
        tripPoints.add(point)
        if (tripMarkers.size > 0) {
            val previousMarker = tripMarkers[tripMarkers.size - 1]
            previousMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_blue_marker))
        }
        val latLng = if (point.latitude != null && point.longitude != null) LatLng(point.latitude!!, point.longitude!!) else null
        latLng?.apply {
            routePoints.add(this)
            val markerOptions = MarkerOptions().position(this)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_point))
            val marker = googleMap?.addMarker(markerOptions)
            marker?.let {
                tripMarkers.add(it)
            }
            fitMapToPoints()
        }
    }

    /**
     * Draws the origin and destination markers from tripRequest and reframes the map; a missing
     * endpoint is skipped by drawRouteMarkers.
     */
    override fun onCancelled() {
        val sourcePoint = LocationDestOrigin()
        val sourceLatLng = tripRequest?.originLatLng
        sourcePoint.latitude = sourceLatLng?.latitude
        sourcePoint.longitude = sourceLatLng?.longitude
        val destinationPoint = LocationDestOrigin()
        val destinationLatLng = tripRequest?.destinationLatLng
        destinationPoint.latitude = destinationLatLng?.latitude
        destinationPoint.longitude = destinationLatLng?.longitude
        drawRouteMarkers(sourcePoint, destinationPoint)
        fitMapToPoints()
    }

    /**
     * Restores a trip from polling data: the link, the destination name, the contacts panel, and
     * then the map.
     */
    override fun onPollingLoaded(response: GetLocationsForPollingResponse) {
        sharableLink = response.data?.mytripSharableLink
        binding?.secondaryText?.text = response.data?.destination?.name
        showContactsPanel(response.data?.emergencycontacts)
        restoreTripState(response)
    }

    /**
     * Detaching the idle listener stops later map moves from rewriting tripRequest once the trip
     * is under way. The layout then switches to the started-trip view with read-only contacts.
     */
    private fun showContactsPanel(emergencyContacts: List<EmergencyContact>?) {
        googleMap?.setOnCameraIdleListener(null)
        binding?.bottomSheetCard?.visibility = View.VISIBLE
        binding?.markerLayout?.visibility = View.GONE
        binding?.detailsCard?.visibility = View.GONE
        binding?.startedTripToolbar?.visibility = View.VISIBLE
        binding?.secondaryButton?.visibility = View.GONE
        binding?.primaryButton?.visibility = View.VISIBLE
        emergencyContacts?.let { contactsAdapter?.updateContactsWithSwitch(it, showCheckbox = false, hideSwitch = true) }
        updateContactsSummary(emergencyContacts)
    }

    /**
     * A null or non-1 tripActive ends the screen through onMessageSent(null). Otherwise the map
     * and routePoints are rebuilt from origin, destination and points, and only the last point
     * gets the current-position icon.
     */
    private fun restoreTripState(response: GetLocationsForPollingResponse) {
        response.data?.let { data ->
            val tripActive = data.tripActive
            if (tripActive == null || tripActive != 1) {
                onMessageSent(null)
            } else {
                googleMap?.clear()
                routePoints.clear()
                drawRouteMarkers(data.origin, data.destination)
                if (!data.points.isNullOrEmpty()) {
                    tripPoints.addAll(data.points!!)
                }
                for (i in tripPoints.indices) {
                    val point = tripPoints[i]
                    val latLng = if (point.latitude != null && point.longitude != null) LatLng(point.latitude!!, point.longitude!!) else null
                    var icon = R.drawable.ic_blue_marker
                    if (i == tripPoints.size - 1) {
                        icon = R.drawable.current_location_point
                    }
                    latLng?.apply {
                        routePoints.add(this)
                        val markerOptions = MarkerOptions().position(this)
                                .icon(BitmapDescriptorFactory.fromResource(icon))
                        val marker = googleMap?.addMarker(markerOptions)
                        marker?.let {
                            tripMarkers.add(it)
                        }
                    }
                }
            }
            fitMapToPoints()
        }
    }

    /**
     * Adds origin and destination to routePoints with their own icons; each endpoint is skipped
     * when either coordinate is null.
     */
    private fun drawRouteMarkers(source: LocationDestOrigin?, destination: LocationDestOrigin?) {
        val modifiedSource = source?.latitude
        val lng = source?.longitude
        val sourceLatLng = if (modifiedSource != null && lng != null) LatLng(modifiedSource, lng) else null
        sourceLatLng?.let {
            routePoints.add(it)
            val sourceMarkerOptions = MarkerOptions().position(it)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_from_circle))
            googleMap?.addMarker(sourceMarkerOptions)
        }
        val modifiedDestination = destination?.latitude
        val diffLng = destination?.longitude
        val destinationLatLng = if (modifiedDestination != null && diffLng != null) LatLng(modifiedDestination, diffLng) else null
        destinationLatLng?.let {
            routePoints.add(it)
            val destMarkerOptions = MarkerOptions().position(it)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_to_circle))
            googleMap?.addMarker(destMarkerOptions)
        }
    }

    /**
     * The map height is the sheet's top minus the status bar, with 11% padding. A top of 1500 and
     * a status bar of 60 give height 1440 and padding 158. A height of 100 or less, as before
     * layout when top is 0, skips the move.
     */
    private fun fitMapToPoints() {
        if (routePoints.size > 0) {
            val boundsBuilder = LatLngBounds.Builder()
            for (point in routePoints) {
                boundsBuilder.include(point)
            }
            val bounds = boundsBuilder.build()
            val width = resources.displayMetrics.widthPixels
            // Falls back to the full screen height when no binding is present.
            val top = binding?.bottomSheetCard?.top ?: resources.displayMetrics.heightPixels
            val height = (top) - AppUtils.getStatusBarHeight(resources)
            val padding = (height * 0.11).toInt()

            if (height > 100) {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding))
            }
        }
    }

    /**
     * Shows the location-fetch error and closes the screen.
     */
    override fun onSettingsOpened() {
        AppUtils.showToast(this, getString(R.string.location_fetch_error))
        finish()
    }

    /**
     * Shows the layout used before a trip: details card and favorites visible, trip toolbar and
     * bottom sheet hidden.
     */
    override fun onDone() {
        binding?.detailsCard?.visibility = View.VISIBLE
        binding?.startedTripToolbar?.visibility = View.GONE
        binding?.bottomSheetCard?.visibility = View.GONE
        binding?.favoritesList?.visibility = View.VISIBLE
    }

    /**
     * Replaces the stored contacts. A non-empty list shows a summary and clears the tap action; an
     * empty list turns the text into a prompt that opens EmergencyContactActivity.
     */
    override fun onContactsLoaded(contactList: List<EmergencyContact>?) {
        emergencyContacts.clear()
        contactList?.let { emergencyContacts.addAll(it) }
        if (emergencyContacts.size > 0) {
            updateContactsSummary(emergencyContacts)
            contactsAdapter?.updateContacts(emergencyContacts, false)
            binding?.primaryText?.setOnClickListener { }
        } else {
            binding?.primaryText?.text = getString(R.string.no_contacts_add_contact)
            binding?.primaryText?.visibility = View.VISIBLE
            binding?.primaryText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@TrackMeActivity, EmergencyContactActivity::class.java))
                }
            })
        }
    }

    @Subscribe
    fun onContactsUpdate(event: OnContactsUpdate) {
        presenter?.showFavorites()
    }

    /**
     * Joins the names with ", ", so A and B give "A, B". A null or empty list hides the text.
     */
    private fun updateContactsSummary(contactList: List<EmergencyContact>?) {
        val summaryBuilder = StringBuilder("")
        contactList?.forEach {
            val name = it.name
            summaryBuilder.append(name)
            if (contactList.indexOf(it) != contactList.size - 1) {
                summaryBuilder.append(", ")
            }
        }
        val summaryString = summaryBuilder.toString()
        if (summaryString.isNotEmpty()) {
            binding?.primaryText?.text = summaryString
        } else {
            binding?.primaryText?.visibility = View.GONE
        }
    }

    /**
     * Status 1 marks a contact as enabled and 0 as disabled; hasEnabledContacts reads these values
     * when the trip starts.
     */
    override fun onCheckChanged(position: Int, value: Boolean) {
        if (!isOngoing) emergencyContacts[position].status = if (value) 1 else 0
    }

    /**
     * Stops the tracking service, posts OnTripEnded, shows the message or the default trip-ended
     * text, then closes the screen.
     */
    override fun onMessageSent(message: String?) {
        stopTripService()
        EventBus.getInstance().post(OnTripEnded())
        val msg = if (message.isNullOrEmpty()) getString(R.string.trip_ended_msg) else message
        AppUtils.showToast(this, msg)
        finish()
    }

    /**
     * Posts OnTripEnded and closes the screen, but unlike onMessageSent it sends no stop action to
     * the service.
     */
    @Subscribe
    fun onTripNotActive(event: OnTripNotActive) {
        EventBus.getInstance().post(OnTripEnded())
        AppUtils.showToast(this, getString(R.string.trip_ended_msg))
        finish()
    }

    override fun onSelected(position: Int) {}

    override fun onToggled(position: Int, checked: Boolean) {}

    /**
     * Request codes passed to the permission helper, the location helper and the settings
     * resolution, used to route results back to the right handler.
     */
    companion object {
        private const val REQ_LOCATION_PERMISSION = 9
        private const val REQ_TRIP_POINTS = 10
        private const val REQ_CODE_CHECK_SETTINGS = 100
    }
}
