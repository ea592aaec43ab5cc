/*
 * Shows the stops of one transit route for one direction, as a searchable list in a bottom sheet
 * over a map that draws the route lines and a circle per stop. onCreate reads the SearchModel
 * extra, builds the data layer and RoutePresenter, then asks for the route by placeid. The
 * presenter answers through the contract callbacks, and showRouteStops fills stopsList and hands
 * it to drawRoute. stopsList always holds every stop of the selected direction, while stops is
 * what the adapter currently shows, possibly filtered by the search box. Switching direction
 * through onProgress clears all map state and list state before redrawing, since drawRoute only
 * appends.
 */
package com.fenrofen.mts.ui.schedules.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.SearchListBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.Stop
import com.fenrofen.mts.data.network.model.StopsForRouteData
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.LoadCallback
import com.fenrofen.mts.ui.common.dialog.ProgressCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.schedules.adapter.StopListAdapter
import com.fenrofen.mts.ui.schedules.calendar.DirectionsDialogFragment
import com.fenrofen.mts.ui.schedules.contract.RouteSearchContract
import com.fenrofen.mts.ui.schedules.presenter.RoutePresenter
import com.fenrofen.mts.ui.tripplanner.dialogs.AliasDialog
import com.fenrofen.mts.ui.tripplanner.dialogs.RemoveFavoriteDialogFragment
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.RequestParams
import java.io.Serializable
import kotlin.math.pow

class RouteAllStopsActivity : BaseActivity(), View.OnClickListener, GoogleMap.OnCameraMoveListener,
        OnMapReadyCallback, LoadCallback, ProgressCallback, IndexCallback,
        RouteSearchContract.View {
    //region Private Members
    private var polylineColor: String? = null
    /**
     * List currently given to the adapter: either stopsList itself, a direction's own stop list,
     * or a filtered copy; onIndexChanged indexes into it, so positions are adapter positions.
     */
    private var stops: List<Stop>? = null
    /**
     * Last input passed to onError, reused when an "aliasing" warning is retried from
     * showRouteInfo.
     */
    private var searchQuery: String? = null
    private var presenter: RouteSearchContract.Presenter? = null
    private var binding: SearchListBinding? = null
    private var stopsAdapter: StopListAdapter? = null
    private var googleMap: GoogleMap? = null
    private var mapReady = false
    private var searchModel: SearchModel? = null
    /**
     * Set on the first near-expanded slide while the sheet is still at peek height; the next such
     * slide grows the sheet and clears it.
     */
    private var sheetExpanded = false
    /**
     * Mirror of sheetExpanded for the near-collapsed direction, shrinking a full-height sheet back
     * to peek height on the second slide.
     */
    private var sheetCollapsed = false
    private var stopsForRouteData:StopsForRouteData?=null
    /**
     * Index into the route's directions list; showRouteStops and drawRoute read it, and the
     * directions list must have an entry at this index or get() throws.
     */
    private var selectedDirection = 0
    /**
     * Every stop of the selected direction in route order; it is cleared and refilled in place, so
     * any reference to this same object sees the change.
     */
    private var stopsList:ArrayList<Stop> = mutableListOf<Stop>() as ArrayList<Stop>
    /**
     * One circle center per stop that has both latitude and longitude, in stopsList order; it is
     * forwarded to the schedules screen.
     */
    private val circleLatLngs = ArrayList<LatLng>()
    /**
     * Encoded polyline strings of the drawn route, forwarded as the "polyline" extra.
     */
    private var polylines = ArrayList<String>()
    /**
     * Decoded points of all drawn polylines; fitBoundsToMap builds the camera bounds from them.
     */
    private var polylinePoints = ArrayList<LatLng>()
    /**
     * Circles added to the map, in circleLatLngs order, so a circle's index is used as a stop
     * index when it is tapped.
     */
    private var markers = ArrayList<Circle>()
    //endregion

    override fun setPresenter(presenter: RouteSearchContract.Presenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): RouteSearchContract.Presenter? = presenter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_route_all_stops)
        // The activity requires the "search_model" extra; without it the non-null cast fails in
        // onCreate.
        searchModel = intent?.getParcelableExtra("search_model") as SearchModel
        // The loading flag is driven by the favorite state here and again in
        // setLoadingWithMessage, so the two are kept in step.
        binding?.isLoadingVisible = searchModel?.isFavorite == true
        binding?.searchTitleText?.text = searchModel?.address
        binding?.footerContainer?.background = AppUtils.getCompatDrawable(R.drawable.bg_search_rounded, this)
        binding?.contentContainer?.background = AppUtils.getCompatDrawable(R.drawable.bg_search_rounded, this)
        binding?.clickListener = this
        binding?.searchInput?.filters = arrayOf(EmojiInputFilter ())
        // Filters the stop list on every edit of the search box.
        binding?.searchInput?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // The watcher detaches itself while it works so that its own setText call cannot
                // re-enter it; it re-attaches at the end.
                binding?.searchInput?.removeTextChangedListener(this)
                val value = binding?.searchInput?.text?.toString()

                if(!value.isNullOrEmpty()) {
                    // A lone space is replaced by empty text; because the watcher is detached, the
                    // list is not refiltered on that change.
                    if (value == " ") {
                        binding?.searchInput?.setText(value.trim())
                        binding?.searchInput?.setSelection(value.trim().length)
                    } else {
                        // Case-insensitive match on trimmed input against stop name or stop id;
                        // for example "  elm" matches a stop named "Elm St" and a stop with id
                        // "ELM1".
                        val newStops =
                                stopsList.filter { it -> it.name?.contains(value.trim(), true) == true
                                        || it.id?.contains(value.trim(), true) == true }
                        stops = ArrayList(newStops)
                        stops?.let { stopsAdapter?.updateStops(it) }
                    }
                }else{
                    // Empty or null text restores the full list for the selected direction.
                    stops = stopsList
                    stops?.let { stopsAdapter?.updateStops(it) }
                }
                binding?.searchInput?.addTextChangedListener(this)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

        })

        // Builds the network service, local favorites store and preferences, and combines them
        // into the repository the presenter uses.
        val apiService = NetworkServiceImpl.factory.create(applicationContext) as ApiService
        val favoriteRepository = LocalDataSourceImpl.FACTORY.create(
                RequestParams(),
                MtsDatabase.getDatabase(this)
        ) as FavoriteRepository
        val preferenceStore = SharedPrefsStore(this)
        val dataRepository = DataRepositoryImpl(apiService, favoriteRepository, preferenceStore)
        this.presenter = RoutePresenter(this, dataRepository)
        // bind UI components
        setupRecyclerView()
        // The presenter is told setup is done before the route is requested.
        presenter?.onDone()

        loadStopsForSearch()
        setupBottomSheet()
    }

    private fun loadStopsForSearch() {
        binding?.isEmptyStateVisible = false
        // Nothing is requested when the model has no placeid.
        searchModel?.placeid?.let { presenter?.loadRoute(it) }
    }


    fun setupBottomSheet() {
        // The sheet starts at peek height; onSlide later switches between this and full height.
        this.binding?.bottomSheetCard?.layoutParams?.height = AppDefaults.Dimensions.peekHeight()
        val bottomSheetBehavior = BottomSheetBehavior.from(this.binding?.bottomSheetCard)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        fitBoundsToMap(true)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        fitBoundsToMap(true)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val currentHeight = bottomSheet.layoutParams?.height
                // Offsets under 0.1 count as dragging toward collapsed; offsets over 0.9 count as
                // near expanded.
                val dragging = if(slideOffset < 0.1f) true else false
                // Near expanded while still at peek height: the first slide only sets
                // sheetExpanded, the second sets height to coordinator height minus progress
                // container height, e.g. 1800 - 120 = 1680 px.
                if (slideOffset > 0.9f) {
                    if (currentHeight ?: 0 == AppDefaults.Dimensions.peekHeight()) {
                        if (sheetExpanded) {
                            sheetExpanded = false
                            bottomSheet.layoutParams.height = (binding?.coordinatorLayout?.height ?: 0) - (binding?.progressContainer?.height
                                    ?: 0)
                        } else {
                            sheetExpanded = true
                        }
                    }
                } else if (dragging) {
                    // Near collapsed while at full height: the same two-step toggle shrinks the
                    // sheet back to peek height.
                    if (currentHeight ?: 0 == (binding?.coordinatorLayout?.height
                                    ?: 0) - (binding?.progressContainer?.height
                                    ?: 0)) {
                        if (sheetCollapsed) {
                            sheetCollapsed = false
                            bottomSheet.layoutParams.height =
                                    AppDefaults.Dimensions.peekHeight()
                        } else {
                            sheetCollapsed = true
                        }
                    }
                } else if (currentHeight ?: 0 == AppDefaults.Dimensions.peekHeight()) {
                    bottomSheet.layoutParams.height = AppDefaults.Dimensions.peekHeight()
                }
                bottomSheet.requestLayout()
                // Re-runs the behavior's child layout so it picks up the height just written to
                // the layout params.
                binding?.coordinatorLayout?.let{ coordinator ->
                    binding?.bottomSheetCard?.let { card ->
                        bottomSheetBehavior.onLayoutChild(
                                coordinator, card, 0
                        )
                    }
                }
            }
        })
        // Setting the state after the callback is installed makes the expanded state go through
        // fitBoundsToMap.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun fitBoundsToMap(animate: Boolean) {
        // Does nothing until route points exist, so calls made before drawRoute have no effect.
        if (polylinePoints.size > 0) {
            val latLngBoundsBuilder = LatLngBounds.builder()
            for (point in this.polylinePoints) {
                latLngBoundsBuilder.include(point)
            }
            val bounds = latLngBoundsBuilder.build()
            // newLatLngBounds takes width, height, padding in that order: the route is fit into a
            // box of screen width by the space above the sheet, with padding 11% of that height.
            val mapPadding = this.resources.displayMetrics.widthPixels
            // Height of the map area above the sheet; for example card top 1260 px with a 60 px
            // status bar gives 1200 px and padding 132 px.
            var bottomSheetTop: Int = (binding?.bottomSheetCard?.top
                    ?: resources.displayMetrics.heightPixels) - AppUtils.getStatusBarHeight(
                    resources
            )
            var mapPadding2 = (bottomSheetTop.toDouble() * 0.11).toInt()
            // When the result is negative, screen height minus toolbar height and navigation bar
            // height is added, and the padding is computed again from the new value.
            if (bottomSheetTop < 0) {
                val top =
                        ( resources.displayMetrics.heightPixels - AppDefaults.Dimensions.toolbarHeight) - AppUtils.getNavigationBarHeight(
                                resources)
                bottomSheetTop += top
                mapPadding2 = (bottomSheetTop.toDouble()*0.11).toInt()

            }
            // drawRoute moves the camera at once; sheet state changes animate it.
            if (!animate) {
                this.googleMap?.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                mapPadding,
                                bottomSheetTop,
                                mapPadding2
                        )
                )
            } else {
                this.googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                mapPadding,
                                bottomSheetTop,
                                mapPadding2
                        )
                )
            }
        }
    }

    override fun setLoading(value: Boolean) {
        // The progress bar and the toolbar are shown in turn, never together.
        binding?.progressBar?.visibility = if (value) View.VISIBLE else View.GONE
        binding?.toolbarContainer?.visibility = if (value) (View.GONE) else View.VISIBLE
    }

    override fun onIndexChanged(index: Int) {
        // Reads from stops, so the index refers to the list as currently shown, filtered or not;
        // the full stopsList is still sent as "list_route_data".
        val stop : Stop? = stops?.get(index)
        val intent = Intent(this, SchedulesForStopActivity::class.java)
        intent.putExtra("screen_launch_from", 0)
        intent.putExtra("route_data", searchModel as Parcelable?)
        intent.putExtra("stop_data", stop as Serializable?)
        intent.putExtra("polyline", polylines)
        intent.putExtra("polyline_color", polylineColor)
        intent.putExtra("list_route_data", stopsList)
        intent.putExtra("transit_type", stopsForRouteData?.transitType as Serializable?)
        intent.putParcelableArrayListExtra("circle_latlng", circleLatLngs)
        startActivity(intent)
    }

    override fun setLoadingWithMessage(value: Boolean, result: String?) {
        binding?.isLoadingVisible = value
        // The favorite flag follows the loading flag; the result string "null" maps to id 0, and
        // any other text must parse as an integer or toInt throws.
        this.searchModel?.isFavorite = value
        result?.let{
            this.searchModel?.favoriteId = if(it == "null") 0 else it.toInt()
        }
    }

    override fun showEmpty() {
        binding?.isEmptyStateVisible = true
        val rawString = getString(R.string.no_stops, searchModel?.address)
        binding?.emptyMessageText?.text = String.format(rawString)
    }

    override fun onFinished() {
        // Starts the presenter's search for this model.
        searchModel?.let { presenter?.search(it) }
    }

    override fun showError(error: String) {
        binding?.isEmptyStateVisible = true
        binding?.emptyMessageText?.text = getString(R.string.unexpected_error)
        // After an error, tapping the details container retries loading the route.
        binding?.detailsContainer?.setOnClickListener{ searchModel?.placeid?.let { it -> presenter?.loadRoute(it) } }
    }

    override fun onDismiss() {
        // Account mismatch alert; confirming it moves to the login screen.
        AlertDialogHelper.showAlert(
                this@RouteAllStopsActivity,
                getString(R.string.general_alert_title),
                getString(R.string.account_mismatch),
                getString(R.string.ok),
                object : AlertCallback {
                    override fun onConfirm() {
                        openLoginScreen()
                    }
                }
        )
    }

    private fun openLoginScreen() {
        val intent = Intent(this@RouteAllStopsActivity, LoginActivity::class.java)
        // These flags clear the task so the login screen becomes the only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("is_account_mismatch", true)
        startActivity(intent)
    }

    override fun showRouteStops(response: StopsForRouteResponse) {
        binding?.contentContainer?.visibility = View.VISIBLE
        binding?.searchContainer?.visibility = View.VISIBLE
        binding?.spacerView?.visibility = View.VISIBLE
        // stopsList is replaced rather than appended to, but the drawing lists are not cleared
        // here, so drawRoute adds to whatever they already hold.
        this.stopsList.clear()
        binding?.isEmptyStateVisible = false
        binding?.resultsList?.recycledViewPool?.clear()
        this.stopsList.addAll(response.data?.directions?.get(selectedDirection)?.stops ?: emptyList())
        // stops now points at the same object as stopsList, so the adapter shows the full list.
        stops = stopsList
        stops?.let{stopsAdapter?.updateStops(it)}
        binding?.subtitleText?.text = response.data?.directions?.get(selectedDirection)?.name
        stopsForRouteData = response.data
        // The response is kept so that onProgress can switch direction without reloading.
        drawRoute(response.data)
        }

    private fun drawRoute(stopsForRouteData: StopsForRouteData?) {
        // The color must be a string Color.parseColor accepts; a null or malformed value throws
        // when the first line or circle is drawn.
        polylineColor = stopsForRouteData?.directions?.get(selectedDirection)?.polylineColor
        stopsForRouteData?.directions?.get(selectedDirection)?.polylines?.let {
            for (line in it) {
                // Points are decoded and kept for bounds even when googleMap is null, in which
                // case only the addPolyline call is skipped.
                val latlongs = PolyUtil.decode(line.points)
                line.points?.let { polylines.add(it) }
                this.polylinePoints.addAll(latlongs)
                this.googleMap?.addPolyline(
                    PolylineOptions()
                        .addAll(latlongs)
                        .width(20f)
                        .color(Color.parseColor(polylineColor))
                )
            }

        }
        // The loop variable is named stops and shadows the field inside the loop.
        for(stops in stopsList){
            // A stop missing either coordinate gets no circle, so circle indices match stopsList
            // positions only when every stop has both coordinates.
            var latlngs = stops.latitude?.let { it2 ->
                stops.longitude?.let { it3 ->
                    LatLng(
                        it2,
                        it3
                    )
                }
            }
            latlngs?.let{circleLatLngs.add(it)}
        }

        // The camera is fitted before the circles are added, without animation.
        fitBoundsToMap(false)
        // Circles start at a radius of 50 m; onCameraMove later rescales every circle in markers.
        for (latLng in circleLatLngs) {
            val m = googleMap?.addCircle(
                CircleOptions()
                    .clickable(true)
                    .radius(50.0)
                    .strokeColor(Color.parseColor(polylineColor))
                    .strokeWidth(5.0f)
                    .center(latLng)
                    .fillColor(ContextCompat.getColor(this, R.color.white))
                    .zIndex(10.0f)
            )
            m?.let { markers.add(it) }
        }
        // Each draw replaces the map's single circle click listener.
        googleMap?.setOnCircleClickListener(object :GoogleMap.OnCircleClickListener{
            override fun onCircleClick(circle: Circle) {
                // The circle must be one in markers; stops is swapped to the full list so
                // onIndexChanged resolves the index against all stops, then the shown list is
                // restored.
                if(markers.indexOf(circle) < markers.size && markers.indexOf(circle) > -1) {
                    val shownStops = stops
                    stops = stopsList
                    onIndexChanged(markers.indexOf(circle))
                    stops = shownStops
                }
            }
        })

    }

    override fun onProgress(index: Int) {
        // Switching direction: the subtitle, the map and every derived list are reset before
        // redrawing, since drawRoute only appends.
        selectedDirection = index
        binding?.subtitleText?.text = stopsForRouteData?.directions?.get(index)?.name
        googleMap?.clear()
        stopsList.clear()
        circleLatLngs.clear()
        polylines.clear()
        polylinePoints.clear()
        markers.clear()
        stopsList.addAll(stopsForRouteData?.directions?.get(index)?.stops ?: emptyList())
        drawRoute(stopsForRouteData)
        // stops becomes the direction's own list object, not stopsList, so later in-place changes
        // to stopsList do not reach it.
        stopsForRouteData?.directions?.get(index)?.stops?.let{stops = it}
        binding?.resultsList?.recycledViewPool?.clear()
        stops?.let{stopsAdapter?.updateStops(it)}
        // Resetting the flag and reinstalling the sheet callback expands the sheet again, which
        // refits the camera.
        sheetExpanded = false
        setupBottomSheet()
    }
    override fun onCameraMove() {
        // With no map, zoom 15 is assumed.
        var selectedZoomLevel: Float = googleMap?.cameraPosition?.zoom ?: 15.0f
        // Scale the stop circles with the zoom level, a bit larger at the highest levels
        if (selectedZoomLevel >= 10) {
            // Radius in meters doubles per zoom level below the maximum; with max 21 and zoom 15
            // it is 0.5 × 2^6 = 32 m, and below zoom 10 circles are left alone.
            var scale = 0.5 * 2.0.pow(((googleMap?.maxZoomLevel ?: 15.0f) - selectedZoomLevel).toDouble())
            // At exactly 20 the first branch applies (×1.4); values in (20, 20.5] get ×1.6 and
            // above 20.5 get ×1.8.
            if (selectedZoomLevel >= 19 && selectedZoomLevel <= 20) {
                scale *= 1.4
            } else if (selectedZoomLevel >= 20 && selectedZoomLevel <= 20.5) {
                scale *= 1.6
            } else if (selectedZoomLevel > 20.5) {
                scale *= 1.8
            }
            setMarkerScale(scale)
        }
    }
    private  fun setMarkerScale(scale: Double) {
        for (i in 0 until this.markers.size) {
            // Circle radius is in meters, so the new value applies uniformly to every stop circle.
            this.markers[i].radius = scale
        }

    }


    override fun showRouteInfo(result: String?, type: String) {
        // Dialogs are not shown while the activity is finishing.
        if(isFinishing)
            return
        val message: String = result ?: getString(R.string.unexpected_error)
        showMessageDialog(message, type, object : WarningCallback {
            // The warning type picks the action to retry: reload stops, re-run the alias search,
            // or run the plain search again.
            override fun onWarning(type: String) {
                when(type){
                    "stop_for_route" -> loadStopsForSearch()
                    "aliasing" -> onError(searchQuery)
                    "remove_aliasing" -> onFinished()

                }
            }
        })
    }

    override fun onError(input: String?) {
        // The input is stored and also written into the model's name before searching.
        searchQuery = input
        searchModel?.name = input
        val model = searchModel
        // Blank or null input searches with a null query instead of the text.
        if (input != null && input.trim().isNotEmpty()) {
            if (model != null) {
                presenter?.searchWithQuery(model, input)
            }
        } else {
            if (model != null) {
                presenter?.searchWithQuery(model, null)
            }
        }
    }

    //region Other Methods
    override fun onClick(view: View?) {
        // Dispatches by view id; ids not listed are ignored.
        if (view?.id == R.id.ivBack) onBackPressed()
        else if (view?.id == R.id.routeFav) {
            toggleFavorite()
        } else if (view?.id == R.id.rlDirection) {
            showDirectionPicker()
        }  else if (view?.id == R.id.llSearchClosed) {
            // Enters search mode: the footer and empty title appear, the list containers hide, and
            // the keyboard opens on the input.
            binding?.footerContainer?.visibility = View.VISIBLE
            binding?.emptyTitleText?.visibility = View.VISIBLE
            binding?.contentContainer?.visibility = View.GONE
            binding?.searchContainer?.visibility = View.GONE
            binding?.searchInput?.requestFocus()
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)

        }else if (view?.id == R.id.llSearchExpanded) {
            binding?.searchInput?.requestFocus()
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)

        } else if(view?.id == R.id.tvCancel){
            // Clearing the text fires the watcher, which also restores stopsList; the explicit
            // reset below does the same, then the keyboard is closed.
            binding?.searchInput?.setText("")
            binding?.footerContainer?.visibility = View.GONE
            binding?.emptyTitleText?.visibility = View.GONE
            binding?.contentContainer?.visibility = View.VISIBLE
            binding?.searchContainer?.visibility = View.VISIBLE
            stops = stopsList
            stops?.let{stopsAdapter?.updateStops(it)}

            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding?.searchInput?.windowToken, 0)
        }
    }

    private fun showDirectionPicker() {
        // No dialog without directions, and none for an empty list while the progress bar is
        // showing; an empty list otherwise still opens it.
        if (stopsForRouteData?.directions == null)
            return
        if (stopsForRouteData?.directions.isNullOrEmpty()) {
            if (binding?.progressBar?.isShown == true)
                return
        }

        val directionsDialog = DirectionsDialogFragment()
        // The dialog receives the current index so it can mark the selected direction.
        stopsForRouteData?.directions?.let{directionsDialog.setDirections(it, selectedDirection)}
        directionsDialog.setListener(this)
        directionsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme)
        directionsDialog.show(
            supportFragmentManager,
            DirectionsDialogFragment::class.java.name
        )
    }

    private fun toggleFavorite() {
        // An existing favorite needs a confirm dialog before removal; otherwise the presenter's
        // refresh is called directly.
        if (searchModel?.isFavorite == true) {
            val fragment = RemoveFavoriteDialogFragment()
            val model = searchModel
            if (model != null) {
                fragment.setSearchModel(model)
            }
            fragment.setConfirmListener(this)
            fragment.show(
                supportFragmentManager,
                RemoveFavoriteDialogFragment::class.java.name
            )
        } else
            presenter?.refresh()
    }

    override fun hideEmpty() {
        // Alert shown when no more favorites can be added.
        AlertDialogHelper.showAlert(
            this@RouteAllStopsActivity,
            getString(R.string.general_alert_title),
            getString(R.string.favorite_maxed_error) ?: "",
            getString(R.string.ok),
            FavoriteMaxedDismissListener()
        )
    }

    /**
     * Confirming the alert only dismisses it.
     */
    private class FavoriteMaxedDismissListener : AlertCallback {
        override fun onConfirm() {

        }
    }

    override fun clearResults() {
        // Opens the alias dialog for the current model, with this activity as its listener.
        val aliasDialog = AliasDialog()
        val model = searchModel
        if (model != null) {
            aliasDialog.setSearchModel(model)
        }
        aliasDialog.setListener(this)
        aliasDialog.show(
            supportFragmentManager,
            AliasDialog::class.java.name
        )
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        // The map first moves to the default location at zoom 16; the route is fitted only once
        // points exist.
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(AppDefaults.defaultLatLng(), 16.0f)
        )
        mapReady = true
        // The map is passed on with a non-null assertion, so a null map throws here.
        presenter?.onMapReady(googleMap!!)

        val uiSettings = this.googleMap?.uiSettings
        uiSettings?.isMapToolbarEnabled = false
        uiSettings?.isCompassEnabled = false
        uiSettings?.isMyLocationButtonEnabled = false

        // Camera moves drive circle rescaling through onCameraMove.
        this.googleMap?.setOnCameraMoveListener(this)
    }

    private fun setupRecyclerView() {
        binding?.resultsList?.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty and is filled through updateStops once stops arrive.
        stopsAdapter = StopListAdapter(mutableListOf(), this)
        binding?.resultsList?.adapter = stopsAdapter
    }
    //endregion

    override fun hideContent() {
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    companion object
}
