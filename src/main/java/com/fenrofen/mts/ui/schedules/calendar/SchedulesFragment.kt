/*
 * Shows a map of transit stops around the user's position or a searched place, with a horizontal
 * row of saved favorites and a banner that counts alerts. Location starts with a permission check
 * in the first onStart. Its result arrives on the event bus, then passes through a device-settings
 * check to the presenter. A later location event with caller tag 2 moves the camera, places the
 * current-location marker and requests nearby stops. Camera-idle events reverse-geocode the map
 * center and reload stops from there. The presenter answers through showNearbyStops, which keeps
 * stops and stopMarkers index-aligned so a marker tap can find its stop. Alerts are shared with
 * the host HomeActivity through its alerts property.
 */
package com.fenrofen.mts.ui.schedules.calendar

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.databinding.DataBindingUtil
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.otto.Subscribe
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.FavoritesBinding
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.Stop
import com.fenrofen.mts.data.network.model.StopsForLocationRequest
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.ui.base.BaseFragment
import com.fenrofen.mts.ui.custom.helper.AddressLookup
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.OnFavoriteUpdate
import com.fenrofen.mts.ui.events.OnLocationResult
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.home.listener.OnErrorListener
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.activity.AlertsAndDetoursActivity
import com.fenrofen.mts.ui.schedules.activity.RealTimeActivity
import com.fenrofen.mts.ui.schedules.activity.RouteAllStopsActivity
import com.fenrofen.mts.ui.schedules.contract.AlertsLocationContract
import com.fenrofen.mts.ui.tripplanner.activity.SearchActivity
import com.fenrofen.mts.ui.tripplanner.adapter.FavoritesAdapter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.ConfirmCallback
import com.fenrofen.mts.util.NetworkUtils
import java.util.Locale

/**
 * The host activity must implement OnErrorListener and be a HomeActivity, because onAttach,
 * showAlerts and onResume cast to those types without checks.
 */
class SchedulesFragment : BaseFragment(), View.OnClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
    AlertsLocationContract.View, FavoritesAdapter.FavoriteClickListener {

    private var locationHelper: LocationHelper? = null
    private var googleMap: GoogleMap? = null
    /**
     * Set once onMapReady runs; onLocationResult only touches the map when this is true, and
     * otherwise only stores the coordinates for onMapReady to use.
     */
    private var mapReady: Boolean = false
    private var binding: FavoritesBinding? = null
    private var favoritesAdapter: FavoritesAdapter? = null
    private var homeListener: OnErrorListener? = null
    /**
     * Checked by id in onMarkerClick so that tapping the user's own position opens nothing.
     */
    private var currentLocationMarker: Marker? = null
    /**
     * At most one search pin exists; handleSearchResult removes the old one before adding a new
     * one, and any marker tap removes it.
     */
    private var searchMarker: Marker? = null
    private var searchLocation: String? = null
    /**
     * Mirrors the alerts held by HomeActivity; showAlerts writes it there and onResume reads it
     * back, so the banner survives the fragment being paused.
     */
    private var alertList: List<AlertData>? = null

    private var presenter: AlertsLocationContract.Presenter? = null
    override fun setPresenter(presenter: AlertsLocationContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Starts at the app default and is overwritten by each location result with caller tag 2, so
     * onMapReady always has a position to centre on.
     */
    private var latitude: Double? = AppDefaults.defaultLatLng().latitude
    private var longitude: Double? = AppDefaults.defaultLatLng().longitude
    /**
     * Guards the location permission check so it runs only on the first onStart, not each time the
     * fragment becomes visible again.
     */
    private var started = false
    private val favorites = ArrayList<Favorite>()
    /**
     * Holds only the favorites of type 3 (stops); isFavoriteStop matches nearby stops against it
     * by placeId.
     */
    private val favoriteStops = ArrayList<Favorite>()
    /**
     * Index-aligned with stops: entry i is the marker drawn for stops[i]. Both lists grow together
     * in showNearbyStops and are cleared together in loadStopsAround, and onMarkerClick depends on
     * this pairing.
     */
    private val stopMarkers = arrayListOf<Marker?>()
    private val stops = arrayListOf<Stop>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedules, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for the @Subscribe handlers below; onDestroy unregisters, so events are
        // delivered from onCreate until onDestroy.
        eventBus.register(this)
        ensurePermissionHelper()?.let { permissionHelper = it }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement OnErrorListener.
        homeListener = context as OnErrorListener
        locationHelper = LocationHelper.create(context, eventBus)
    }

    private fun setupMap() {
        val supportMapFragment = childFragmentManager.let {
            // The layout must contain a SupportMapFragment with id map; the cast fails otherwise.
            it.findFragmentById(R.id.map) as SupportMapFragment
        }

        // The map arrives later in onMapReady, so googleMap stays null until then and every use of
        // it below is null-guarded.
        supportMapFragment.getMapAsync(this)

        binding?.clickListener = this

        presenter?.onDone()

        // The adapter wraps the same favorites list that showFavorites and onFavoriteUpdate
        // change.
        favoritesAdapter = FavoritesAdapter(favorites)
        binding?.favoritesList?.adapter = favoritesAdapter
        binding?.favoritesList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        favoritesAdapter?.setListener(this)
    }

    override fun setLoading(active: Boolean) {
    }

    override fun showEmpty() {
        alertList = null
        binding?.frameLayout?.visibility = View.GONE
    }

    /**
     * Stores the alerts on the host activity as well, and shows the banner with the alert count as
     * text.
     */
    override fun showAlerts(alertData: List<AlertData>) {
        alertList = alertData
        (activity as HomeActivity).alerts = alertList
        binding?.frameLayout?.visibility = View.VISIBLE
        binding?.subtitleText?.text = alertData.size.toString()
    }

    override fun showError(error: Throwable) {
    }

    override fun onItemClick(position: Int) {
        // Ignores positions beyond the current list, which can happen if the list was cleared
        // after the row was drawn.
        if (position >= favorites.size) {
            return
        }

        val favorite = favorites[position]

        // A favoriteId holding the text "null" becomes a null id instead of being parsed; missing
        // coordinates fall back to 0.0.
        val searchModel = SearchModel(true, favorite.description,
            LatLng(favorite.lat ?: 0.0, favorite.lng ?: 0.0),
            favorite.alias, TYPE.FAVORITE, favorite.placeId,
            if (favorite.favoriteId != "null") favorite.favoriteId?.toInt() else null,
            favorite.type, null, null, 0)

        // Type 1 only recentres the map at zoom 16; type 3 opens real-time arrivals for a stop;
        // type 2 opens the full stop list of a route. Other types do nothing.
        when (favorite.type) {
            1  -> {
                if (googleMap != null) {
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(favorite.lat?.let { lat ->
                        favorite.lng?.let { lng -> LatLng(lat, lng) }
                    }, 16F))
                }
            }
            3 -> {
                // Example: placeId "MTS_123" gives stopId "123", and address "Main St" becomes
                // "Main St #123"; an address already containing "123" is left unchanged.
                val stopId = searchModel.placeid?.removePrefix("MTS_")
                if (stopId != null && searchModel.address?.contains(stopId) == false) {
                    searchModel.address = searchModel.address + " #$stopId"
                }
                val realTimeIntent = Intent(activity, RealTimeActivity::class.java)
                realTimeIntent.putExtra("screen_launch_from", 1)
                realTimeIntent.putExtra("search_model", searchModel)
                startActivity(realTimeIntent)
            }
            2 -> {
                val intent = Intent(activity, RouteAllStopsActivity::class.java)
                intent.putExtra("search_model", searchModel)
                startActivity(intent)
            }
        }
    }

    private fun openStopRealTime(stop: Stop) {
        val stopId = stop.id
        // Changes the Stop in place, so the "#id" suffix stays on the entry in stops; the contains
        // check keeps later taps from adding it a second time.
        if (stopId != null && stop.name?.contains(stopId) == false) {
            stop.name = stop.name + " #$stopId"
        }

        val isFavoriteStop = stop.isFavorite
        // The stop counts as favorite only when isFavorite is exactly 1; the constant 3 passed
        // here is the same type value used for stop favorites in onItemClick.
        val searchModel = SearchModel(isFavoriteStop != null && isFavoriteStop == 1,
            stop.name, LatLng(stop.latitude ?: 0.0, stop.longitude ?: 0.0), stop.name,
            TYPE.FAVORITE, stop.obaId, null, 3, null, stop.transitType, 0)
        val realTimeIntent = Intent(activity, RealTimeActivity::class.java)
        realTimeIntent.putExtra("screen_launch_from", 1)
        realTimeIntent.putExtra("search_model", searchModel)
        startActivity(realTimeIntent)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.acivCurrentLocation -> {
                // Request tag 2 is what onPermissionResult checks for, so this button starts the
                // same location flow as the first onStart.
                permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION), 2)
            }
            R.id.alert_critical -> {
                openCriticalAlerts()
            }
            R.id.search_bar -> {
                presenter?.loadFavorites()
            }
        }
    }

    private fun openCriticalAlerts() {
        // Does nothing when there are no alerts; otherwise the list is passed to the alerts screen
        // as a serializable ArrayList.
        if (alertList.isNullOrEmpty()) {
            return
        }
        val alertsIntent = Intent(context, AlertsAndDetoursActivity::class.java)
        alertsIntent.putExtra("launch_type", "critical_alert")
        alertsIntent.putExtra("alert_data", alertList as ArrayList<AlertData>)
        startActivity(alertsIntent)
    }

    override fun showFavorites(favoriteResponse: List<Favorite>) {
        favorites.clear()
        favoriteStops.clear()
        // Only type 3 entries are copied into favoriteStops, which decides the favorite icons of
        // nearby stop markers.
        if (favoriteResponse.isNotEmpty()) {
            favorites.addAll(favoriteResponse)
            favoritesAdapter?.setFavorites(favoriteResponse)
            for (position in favorites) {
                if (position.type == 3) {
                    favoriteStops.add(position)
                }
            }
        }
    }

    override fun hideEmpty() {
        // Request code 11 is checked in onActivityResult, which passes the picked place to
        // handleSearchResult.
        val searchIntent = Intent(activity, SearchActivity::class.java)
        searchIntent.putExtra("screen_launch_from", 2)
        startActivityForResult(searchIntent, 11)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        mapReady = true

        // Uses the last known coordinates if a location result came before the map; otherwise they
        // still hold the defaults set in the fields.
        if ((latitude != null) && (longitude != null)) {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude!!, longitude!!),
                16F))
        } else {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(AppDefaults.defaultLatLng(),
                16F))
        }
        // The idle, click and marker listeners are attached only 200 ms after the first camera
        // move, so camera-idle events before that are not handled here.
        Handler().postDelayed({
            googleMap?.setOnCameraIdleListener(this)
            googleMap?.setOnMapClickListener(this)
            googleMap?.setOnMarkerClickListener(this)
        }, 200)
    }

    /**
     * Reverse-geocodes the map center to one address. If its locality is not within the listed
     * cities, asks whether to jump to the default position; either answer then loads stops. No
     * address means no stops are loaded. Any exception from the lookup shows an error dialog.
     */
    override fun onCameraIdle() {
        try {
            var addresses: List<Address>? = null
            val center = googleMap?.cameraPosition?.target
            if (context != null && center != null)
                addresses = AddressLookup.getAddresses(context as Context, center, Locale.US, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                // Stops are only served inside these cities
                val cities = "San Diego, Coronado, Chula Vista, El Cajon, Imperial Beach, La Mesa, Lemon Grove, National City, Poway, Santee"
                // A null locality counts as outside, because the comparison requires exactly true.
                if (addresses[0].locality?.let { cities.contains(it) } != true) {
                    AlertDialogHelper.showConfirm(context, getString(R.string.location_error_title),
                        getString(R.string.location_error_msg), getString(R.string.take_me_there),
                        getString(R.string.stay_where_i_am), object : ConfirmCallback {
                            override fun onConfirm() {
                                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(AppDefaults.defaultLatLng(),
                                    16F))
                                loadStopsAround(AppDefaults.defaultLatLng())
                            }

                            override fun onCancel() {
                                if (center != null)
                                    loadStopsAround(center)
                            }
                        })
                } else if (center != null) {
                    loadStopsAround(center)
                }
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Unable to fetch addres")
            showError(getString(R.string.unable_to_fetch_address))
        }
    }

    /**
     * Needs an attached activity (activity!! throws otherwise) and skips the dialog when that
     * activity is finishing; a null message falls back to the generic error text.
     */
    fun showError(errorMessage: String?) {
        val context = activity!!

        if (!context.isFinishing()) {

            val alertTitle = context.resources.getString(R.string.general_alert_title)
            val errorMsg = errorMessage ?: context.resources.getString(R.string.unexpected_error)
            val mButtonText = context.resources.getString(R.string.ok)

            AlertDialogHelper.showAlert(context, alertTitle, errorMsg, mButtonText, object : AlertCallback {
                override fun onConfirm() {

                }
            })
        }
    }

    /**
     * At zoom 15 or closer, asks the presenter for stops within a radius based on zoom. When
     * zoomed out further, it clears the map and both stop lists and redraws only the
     * current-location marker.
     */
    private fun loadStopsAround(latLng: LatLng) {
        val cameraPosition = googleMap?.cameraPosition
        // A missing camera position counts as zoom 15, which still loads stops.
        val zoom = cameraPosition?.zoom ?: 15F
        if (zoom >= 15F) {
            // Search radius doubles with every zoom level below the maximum
            val maxDistance = 25 * Math.pow(2.0, ((googleMap?.maxZoomLevel ?: 20F) - zoom).toDouble())
            presenter?.loadNearbyStops(StopsForLocationRequest(maxDistance.toString(), latLng.latitude, latLng.longitude, ""))
        } else {
            // Clears every marker on the map, so stops and stopMarkers are emptied as well to keep
            // them aligned with what is drawn.
            googleMap?.clear()
            stops.clear()
            stopMarkers.clear()

            if ((latitude != null) && (longitude != null)) {
                val marker = MarkerOptions().position(LatLng(latitude ?: 0.0, longitude ?: 0.0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_point))
                currentLocationMarker = googleMap?.addMarker(marker)
            }
        }
    }

    /**
     * Results are merged, not replaced. Stops whose obaId is already in stops are skipped, so
     * repeated camera moves only add new stops, each with its favorite flag set before its marker
     * is drawn.
     */
    override fun showNearbyStops(response: StopsForLocationResponse) {
        if (response.data?.stops != null) {
            for (position in response.data?.stops!!) {
                if (!isStopAlreadyAdded(position)) {
                    position.isFavorite = if (isFavoriteStop(position)) 1 else 0
                    stops.add(position)
                    addStopMarker(position)
                }
            }
        }
        // The search pin is removed and re-added at the same position with the same icon, after
        // the new stop markers are added.
        if (searchMarker != null) {
            searchMarker?.remove()
            var markerOptions: MarkerOptions? = null
            val position: LatLng? = searchMarker?.position?.let {
                LatLng(it.latitude, it.longitude)
            }
            if (position != null) {
                markerOptions = MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_schedule))
            }

            searchMarker = null
            if (markerOptions != null) {
                searchMarker = googleMap?.addMarker(markerOptions)
            }
        }
    }

    /**
     * Linear scan matching stop.obaId against each favorite's placeId; the result is false when
     * favoriteStops is empty.
     */
    private fun isFavoriteStop(stop: Stop): Boolean {
        var isFavoriteStop = false
        for (favoriteStop in favoriteStops) {
            if (stop.obaId == favoriteStop.placeId) {
                isFavoriteStop = true
                break
            }
        }
        return isFavoriteStop
    }

    /**
     * Duplicate check by obaId against every stop already loaded; cost grows with the number of
     * stops gathered so far.
     */
    private fun isStopAlreadyAdded(stop: Stop): Boolean {
        var isDuplicate = false
        for (index in stops) {
            if (index.obaId.equals(stop.obaId)) {
                isDuplicate = true
                break
            }
        }
        return isDuplicate
    }

    /**
     * Icon choice: transit type 0 gives trolley, 2 and 4 give rail, 3 and any other value give
     * bus. The favorite variant is used unless isFavorite is exactly 0, so a null flag also shows
     * as favorite. Example: type 0 with isFavorite 1 gives the trolley favorite icon.
     */
    private fun addStopMarker(stop: Stop) {
        val marker = MarkerOptions().position(LatLng(stop.latitude ?: 0.0, stop.longitude
            ?: 0.0))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule))
        when (stop.transitType) {
            3 -> if (stop.isFavorite != null && stop.isFavorite == 0)
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule))
            else
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule_favorite))
            0 -> if (stop.isFavorite != null && stop.isFavorite == 0)
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_trolley_schedule))
            else
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_trolley_schedule_favorite))
            2 -> if (stop.isFavorite != null && stop.isFavorite == 0)
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule))
            else
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule_favorite))
            4   -> if (stop.isFavorite != null && stop.isFavorite == 0)
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule))
            else
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule_favorite))
            else -> if (stop.isFavorite != null && stop.isFavorite == 0)
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule))
            else
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule_favorite))
        }
        val stopMarker = googleMap?.addMarker(marker)
        // Added even when googleMap is null, so stopMarkers keeps the same length and order as
        // stops.
        stopMarkers.add(stopMarker)
    }

    /**
     * Always returns true, which consumes the tap so the map's default marker behaviour does not
     * run.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        searchMarker?.remove()
        searchMarker = null
        if (marker?.id.equals(currentLocationMarker?.id))
            return true
        // indexOf finds the marker's slot in stopMarkers, and the same index picks its stop from
        // stops; markers not in the list give -1 and are ignored.
        if (stopMarkers.indexOf(marker) < stopMarkers.size  && stopMarkers.indexOf(marker) > -1) {
            val stop = stops[stopMarkers.indexOf(marker)]
            openStopRealTime(stop)
        }
        return true
    }

    override fun onMapClick(latLng: LatLng?) {
        clearSearchText()
    }

    private fun clearSearchText() {
        binding?.titleText?.text = ""
    }

    /**
     * Same icon table as addStopMarker, but for an existing marker and a non-null flag; used when
     * a stop's favorite state changes.
     */
    private fun setMarkerIcon(marker: Marker, isFavorite: Int, transitType: Int?) {
        when (transitType) {
            3 -> if (isFavorite == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule))
            else
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule_favorite))
            0 -> if (isFavorite == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_trolley_schedule))
            else
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_trolley_schedule_favorite))
            2 -> if (isFavorite == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule))
            else
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule_favorite))
            4   -> if (isFavorite == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule))
            else
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rail_schedule_favorite))
            else -> if (isFavorite == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule))
            else
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_schedule_favorite))
        }
    }

    override fun onStart() {
        super.onStart()
        if (!started) {
            started = true
            permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), 2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 comes from the location-settings resolution in requestLocationSettings; once
        // accepted, location is requested the same way as in onPermissionResult.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                presenter?.onItemSelectedAt(locationHelper, 2)
            } else {
                homeListener?.showMessage(getString(R.string.network_error_msg), "", object : WarningCallback {
                    override fun onWarning(type: String) {
                    }
                })
            }
        } else {

            if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
                handleSearchResult(data)
            }
        }
    }

    /**
     * Missing coordinate extras default to 0.0. Shows the place name as title, replaces the search
     * pin and zooms to 17, which sets off onCameraIdle and therefore a stop load around the chosen
     * place.
     */
    private fun handleSearchResult(data: Intent) {
        val latitude = data.getDoubleExtra("location_lat", 0.0)
        val longitude = data.getDoubleExtra("location_lng", 0.0)
        searchLocation = data.getStringExtra("search_location")
        binding?.titleText?.text = searchLocation
        binding?.favoritesList?.visibility = View.VISIBLE
        searchMarker?.remove()
        val searchMarkerOptions = MarkerOptions().position(LatLng(latitude, longitude))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_schedule))

        searchMarker = googleMap?.addMarker(searchMarkerOptions)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 17F))
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the alerts from the host activity, since showAlerts may have updated them while
        // this fragment was not visible.
        alertList = (activity as HomeActivity).alerts
        if (!alertList.isNullOrEmpty()) {
            binding?.frameLayout?.visibility = View.VISIBLE
            binding?.subtitleText?.text = alertList?.size.toString()
        } else {
            binding?.frameLayout?.visibility = View.GONE
        }
    }

    /**
     * Handles only permission results tagged 2 that were granted. A disabled location service
     * leads to the settings check; no network leads to a warning instead of a location request.
     */
    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        if (event.caller == 2 && event.permissionStatus) {
            if (locationHelper?.isLocationEnabled() == true) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    presenter?.onItemSelectedAt(locationHelper, 2)
                } else {
                    homeListener?.showMessage(getString(R.string.network_error_msg), "", object : WarningCallback {
                        override fun onWarning(type: String) {
                        }
                    })
                }
            } else {
                requestLocationSettings()
            }
        }
    }

    /**
     * Empties the favorites row and asks the presenter for alerts. For stop favorites (type 3) it
     * flips the flag of every loaded stop with a matching obaId; the last match is then re-iconed
     * through its aligned marker.
     */
    @Subscribe
    fun onFavoriteUpdate(event: OnFavoriteUpdate) {
        favorites.clear()
        favoritesAdapter?.setFavorites(favorites)
        presenter?.loadAlerts()
        var markerIndex = -1
        var updatedStop: Stop? = null
        when (event.favType) {
            3 -> for (i in 0 until stops.size) {
                val stop = stops[i]
                if (stop.obaId.equals(event.stopId)) {
                    if (event.isAdded)
                        stop.isFavorite = 1
                    else
                        stop.isFavorite = 0
                    updatedStop = stop
                    markerIndex = i
                }
            }
        }
        // markerIndex indexes stopMarkers, which is safe only while stopMarkers and stops stay the
        // same length.
        if (updatedStop != null && markerIndex != -1 && stopMarkers[markerIndex] != null && updatedStop.isFavorite != null) {
            val favorite = updatedStop.isFavorite
            setMarkerIcon(stopMarkers[markerIndex]!!, favorite!!, updatedStop.transitType)
        }
    }

    /**
     * Handles only location results tagged 2; a null location falls back to the default
     * coordinates. Map work runs only once the map is ready, but the presenter calls below run
     * either way.
     */
    @SuppressLint("MissingPermission")
    @Subscribe
    fun onLocationResult(locationResult: OnLocationResult) {
        if (locationResult.caller == 2) {
            latitude = locationResult.location?.latitude ?: AppDefaults.defaultLatLng().latitude
            longitude = locationResult.location?.longitude ?: AppDefaults.defaultLatLng().longitude
            if (mapReady) {
                googleMap?.uiSettings?.isMyLocationButtonEnabled = false
                googleMap?.uiSettings?.isZoomControlsEnabled = false
                googleMap?.uiSettings?.isMapToolbarEnabled = false
                googleMap?.let { googleMap ->
                    val latLng = longitude?.let { lng -> latitude?.let { lat -> LatLng(lat, lng) } }
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16F))
                }
                // Replaces the current-location marker instead of adding a second one.
                currentLocationMarker?.remove()
                val marker = MarkerOptions().position(LatLng(latitude
                    ?: 0.0, longitude ?: 0.0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_point))
                currentLocationMarker = googleMap?.addMarker(marker)
                if (latitude != null && longitude != null)
                    loadStopsAround(LatLng(latitude!!, longitude!!))
            }
            presenter?.onItemSelected(locationHelper)
            if (latitude != null && longitude != null) {
                presenter?.loadStopsNear(latitude!!, longitude!!)
            }
        }
    }

    /**
     * Checks the device location settings. Success requests location as in onPermissionResult. A
     * resolvable failure shows the system dialog with request code 100, which onActivityResult
     * checks for; other failures are dropped.
     */
    private fun requestLocationSettings() {
        val locationRequest = locationHelper?.createLocationRequest()
        val builder = locationRequest?.let { LocationSettingsRequest.Builder().addLocationRequest(it) }
        val client: SettingsClient = LocationServices.getSettingsClient(activity!!)
        val task = client.checkLocationSettings(builder?.build())

        task.addOnSuccessListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                presenter?.onItemSelectedAt(locationHelper, 2)
            } else {
                homeListener?.showMessage(getString(R.string.network_error_msg), "", object : WarningCallback {
                    override fun onWarning(type: String) {

                    }
                })
            }
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    exception.startResolutionForResult(activity, 100)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
    }

    /**
     * Shows the account-mismatch message, and confirming it leads to the login screen.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(context, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
            getString(R.string.ok), object : AlertCallback {
                override fun onConfirm() {
                    navigateToLogin()
                }
            })
    }

    private fun navigateToLogin() {
        var intent = Intent(context, LoginActivity::class.java)
        // These flags start login as a new task and clear the existing task, so the user cannot go
        // back to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_account_mismatch", true)
        startActivity(intent)
    }

    companion object {
        private val TAG = SchedulesFragment::class.java.simpleName

        fun newInstance(): SchedulesFragment {
            return SchedulesFragment()
        }
    }
}
