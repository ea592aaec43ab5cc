/*
 * Shows one planned trip: a map with the route drawn on it, and a bottom-sheet card that lists the
 * route's walking and transit steps. The activity reads the route from its intent and binds a
 * summary list. It then creates the presenter and calls onDone, after which the RouteView
 * overrides serve as the presenter's entry points. showProgress requests the map asynchronously,
 * and onMapReady hands it back through attachMap. showRoute draws every step and fills
 * routePoints, and zoomToRoutePoints later fits those points into the screen area above the card
 * whenever the sheet settles.
 */
package com.fenrofen.mts.ui.tripplanner.activity

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseRouteBinding
import com.fenrofen.mts.binding.LayoutTransitBinding
import com.fenrofen.mts.binding.RouteDotsLayoutBase
import com.fenrofen.mts.data.network.model.Route
import com.fenrofen.mts.data.network.model.TransitDescription
import com.fenrofen.mts.data.network.model.TripResultsItem
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.tripplanner.adapter.RouteStepAdapter
import com.fenrofen.mts.ui.tripplanner.contract.RouteContract
import com.fenrofen.mts.ui.tripplanner.presenters.RouteDetailPresenter
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.AppUtils

class TripDetailsActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback, RouteContract.RouteView {

    /**
     * Replaced in onCreate by a new RouteDetailPresenter, so a presenter passed to setPresenter
     * before onCreate does not survive it.
     */
    private var presenter: RouteContract.RoutePresenter? = null
    private var binding: BaseRouteBinding? = null
    /**
     * Flips on each onSlide call near the collapsed end while the card is at full height, so the
     * card shrinks back to peek height only on every second such call.
     */
    private var sheetCollapsed: Boolean = false
    private var googleMap: GoogleMap? = null
    /**
     * Starts true, so the first onSlide call near the expanded end while the card is at peek
     * height grows it. After that the flag flips on each such call, so only every second one
     * resizes.
     */
    private var shouldExpandSheet: Boolean = true
    /**
     * Collects every decoded polyline point from showRoute and is not cleared in this class.
     * zoomToRoutePoints fits all of them, and showRoute places the start and end markers on its
     * first and last entries.
     */
    private val routePoints = ArrayList<LatLng>()

    override fun setPresenter(presenter: RouteContract.RoutePresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): RouteContract.RoutePresenter? {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Lollipop and above, the content is laid out behind the status bar;
        // adjustStatusBarMargin later pushes the icon down by the status bar height to make up for
        // it.
        if (AppUtils.isLollipopOrAbove()) {
            val decorView = window.decorView
            // Let the layout extend behind the status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else
            window.clearFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        AppUtils.setStatusBarColor(window, R.color.black_transparent)

        // adjustStatusBarMargin must run after this call, because it reads iconImage through the
        // binding.
        binding = DataBindingUtil.setContentView<BaseRouteBinding>(this, R.layout.activity_trip_details)
        adjustStatusBarMargin()

        // Casting with as means a missing route extra throws here, so callers must always pass a
        // Route under this key.
        val route = intent.getParcelableExtra<Parcelable>("route") as Route
        val footerText = intent.getStringExtra("footer_text")

        // Routes view clicks to onClick, which only handles the back button.
        binding?.clickHandler = this
        binding?.route = route

        binding?.transitList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Builds a separate Route holding the fields the summary list needs, so that blanking its
        // times below does not change the route bound to the layout or the one handed to the
        // presenter. The steps list is the same list object, not a copy.
        val tripResultsItem = TripResultsItem(null, null, Route())
        tripResultsItem.route?.arrivalTime = route.arrivalTime
        tripResultsItem.route?.formatedDepartureTime = route.formatedDepartureTime
        tripResultsItem.route?.departureTime = route.departureTime
        tripResultsItem.route?.formattedArrivalTime = route.formattedArrivalTime
        tripResultsItem.route?.endAddress = route.endAddress
        tripResultsItem.route?.endLocation = route.endLocation
        tripResultsItem.route?.totalCost = route.totalCost
        tripResultsItem.route?.totalDistance = route.totalDistance
        tripResultsItem.route?.totalDuration = route.totalDuration
        tripResultsItem.route?.totalWalkingDistance = route.totalWalkingDistance
        tripResultsItem.route?.overviewPolyline = route.overviewPolyline
        tripResultsItem.route?.steps = route.steps

        // A fresh TransitDescription is created so that the name and time are copied rather than
        // shared with the original route.
        tripResultsItem.route?.transitDescription = TransitDescription()
        tripResultsItem.route?.transitDescription?.name = route.transitDescription?.name
        tripResultsItem.route?.transitDescription?.time = route.transitDescription?.time

        // With more than six steps (for example seven), the departure and arrival times move to
        // timeLayout above the list and are blanked in the adapter's copy. Each time view is
        // hidden only when its text is an empty string; a null time leaves the view visible.
        if (route.steps?.size ?: 0 > 6) {
            binding?.timeLayout?.visibility = View.VISIBLE
            binding?.arrivalText?.text = route.formatedDepartureTime
            binding?.durationText?.text = route.formattedArrivalTime
            binding?.arrivalText?.visibility = if (route.formatedDepartureTime?.isEmpty() == true) View.GONE else View.VISIBLE
            binding?.durationText?.visibility =
                if (route.formattedArrivalTime?.isEmpty() == true) View.GONE else View.VISIBLE
            tripResultsItem.route?.formatedDepartureTime = ""
            tripResultsItem.route?.formattedArrivalTime = ""
        }

        // The second argument is the last step index, which is -1 when steps is null.
        binding?.transitList?.adapter = RouteStepAdapter(tripResultsItem, (route.steps?.size ?: 0) - 1, null)
        binding?.transitList?.isNestedScrollingEnabled = false

        // Creating the presenter here and calling onDone starts the presenter-driven flow through
        // the RouteView methods below.
        presenter = RouteDetailPresenter(this, route, footerText)
        presenter?.onDone()
    }

    private fun adjustStatusBarMargin() {
        // The cast requires iconImage to be a direct child of a CoordinatorLayout; any other
        // parent makes it throw ClassCastException.
        val layoutParams = binding?.iconImage?.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.setMargins(0, AppUtils.getStatusBarHeight(resources), 0, 0)
        binding?.iconImage?.layoutParams = layoutParams
    }

    override fun showProgress() {
        // The map fragment must be declared in the layout under R.id.map. The map arrives later in
        // onMapReady, not on return from this call.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun hideProgress() {
        // Resets the card to peek height before the callback is attached, so the first slide
        // toward expanded finds it at peek height and grows it.
        binding?.routeCard?.layoutParams?.height = AppDefaults.Dimensions.peekHeight()
        val behavior = BottomSheetBehavior.from<CardView>(binding?.routeCard)!!
        // The sheet is resized by hand during the slide, because the card's layout height stays at
        // peek height until onSlide changes it.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // On both settled states, the camera is refitted so the route fits above the
                    // card's new top edge.
                    BottomSheetBehavior.STATE_COLLAPSED -> zoomToRoutePoints()
                    BottomSheetBehavior.STATE_EXPANDED -> zoomToRoutePoints()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val size: Int? = bottomSheet.layoutParams?.height
                // Past 90% toward expanded, a card still at peek height is grown to the
                // coordinator height minus 45dp and the status bar height. For example, 1920 - 135
                // - 72 gives 1713 px.
                if (slideOffset > 0.9f) {
                    if (size ?: 0 == AppDefaults.Dimensions.peekHeight()) {
                        if (shouldExpandSheet) {
                            shouldExpandSheet = false
                            bottomSheet.layoutParams.height =
                                ((binding?.coordinatorLayout?.height ?: 0) - resources.getDimension(R.dimen.dp_45)
                                    .toInt()) - AppUtils.getStatusBarHeight(resources)
                        } else
                            shouldExpandSheet = true
                    }
                } else if (slideOffset < 0.1f) {
                    // Below 10%, a card at that full height is shrunk back to peek height, which
                    // is subject to the sheetCollapsed toggle.
                    if (size ?: 0 ==
                        ((binding?.coordinatorLayout?.height ?: 0) -
                                resources.getDimension(R.dimen.dp_45).toInt()) -
                        AppUtils.getStatusBarHeight(resources)
                    ) {
                        if (sheetCollapsed) {
                            sheetCollapsed = false
                            bottomSheet.layoutParams.height = AppDefaults.Dimensions.peekHeight()
                        } else
                            sheetCollapsed = true
                    }
                } else {
                    // In the middle range, the height is only rewritten when it already equals
                    // peek height, so a card at full height keeps its size mid-slide.
                    if (size ?: 0 == AppDefaults.Dimensions.peekHeight())
                        bottomSheet.layoutParams.height = AppDefaults.Dimensions.peekHeight()
                }

                // requestLayout applies the new height, and onLayoutChild makes the behavior
                // re-lay the card at once, so its offsets match the new size during the same
                // slide.
                bottomSheet.requestLayout()

                val coordinatorLayout = binding?.coordinatorLayout
                val routeCard = binding?.routeCard
                if (coordinatorLayout != null && routeCard != null)
                    behavior.onLayoutChild(coordinatorLayout, routeCard, 0)
            }
        })
        // Expanding at once fires onSlide, which grows the card from peek height to nearly full
        // screen.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Does nothing until showRoute has added points. Otherwise it fits the bounds of all points
     * into a box as wide as the screen and as tall as the space between the status bar and the
     * card top. The padding is 11% of that height; for example, a card top of 1200 and a status
     * bar of 72 give a height of 1128 and a padding of 124.
     */
    fun zoomToRoutePoints() {
        if (routePoints.size > 0) {
            val builder = LatLngBounds.builder()
            for (point in routePoints) builder.include(point)
            val bounds = builder.build()
            // Falls back to the full screen height when the binding or card is null.
            val currentHeight = binding?.routeCard?.top ?: resources.displayMetrics.heightPixels
            var mapHeight = currentHeight - AppUtils.getStatusBarHeight(resources)
            var mapPadding = (mapHeight * 0.11).toInt()
            // A negative height gets the screen space left above the peeked sheet added.
            if (mapHeight < 0) {
                // For example, a card top of 0 with a 72 px status bar gives -72. Adding a screen
                // of 1920, minus a peek of 400 and a navigation bar of 96, gives 1352, with a
                // padding of 148.
                mapHeight += resources.displayMetrics.heightPixels - AppDefaults.Dimensions.peekHeight() -
                        AppUtils.getNavigationBarHeight(resources)
                mapPadding = (mapHeight * 0.11).toInt()
            }
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds, resources.displayMetrics.widthPixels,
                    mapHeight,
                    mapPadding
                )
            )
        }
    }

    /**
     * Implementation of RouteContract.RouteView
     */

    override fun showRouteDetails(route: Route?) {
        // Clears earlier rows so that repeated calls rebuild the list rather than append to it.
        // The order is a start row, one row per walking or transit step, then an end row.
        binding?.detailsLayout?.removeAllViews()

        val inflater = LayoutInflater.from(this)
        // footerLayout only supplies layout params, since attachToRoot is false; the row is then
        // added to detailsLayout.
        val srcViewBinding = DataBindingUtil.inflate<RouteDotsLayoutBase>(
            inflater, R.layout.layout_src_dest_walk, binding?.footerLayout,
            false
        )

        // INVISIBLE rather than GONE keeps the row's spacing while hiding the connector above the
        // first row.
        srcViewBinding.dotsTop.visibility = View.INVISIBLE
        // The top line shows the text before the first comma of the start address, and the middle
        // line shows the text after the last comma.
        srcViewBinding.textTop.text = firstAddressPart(route?.startAddress ?: "")
        srcViewBinding.textMiddle.text = lastAddressPart(route?.startAddress ?: "")
        srcViewBinding.textBottom.text = route?.formatedDepartureTime
        srcViewBinding.sourceIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_from, this))
        binding?.detailsLayout?.addView(srcViewBinding.root)

        // Steps whose travelMode is neither WALKING nor TRANSIT get no row.
        route?.steps?.forEach {
            if (it.travelMode == "WALKING") {
                val walkViewBinding = DataBindingUtil.inflate<RouteDotsLayoutBase>(
                    inflater, R.layout.layout_src_dest_walk, binding?.footerLayout,
                    false
                )
                walkViewBinding.sourceIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_walk, this))

                walkViewBinding.textTop.text = "Walk ${it.duration} (${it.distance})"
                walkViewBinding.rootLayout.background = ColorDrawable(ContextCompat.getColor(this, R.color.color_e6e5ee))

                walkViewBinding.textMiddle.visibility = View.GONE
                walkViewBinding.textBottom.visibility = View.GONE

                binding?.detailsLayout?.addView(walkViewBinding.root)
            } else if (it.travelMode == "TRANSIT") {
                val transitViewBinding = DataBindingUtil.inflate<LayoutTransitBinding>(
                    inflater, R.layout.layout_transit, binding?.footerLayout,
                    false
                )

                transitViewBinding.tvSource.text = it.departureStop
                transitViewBinding.tvTime.text = it.departureTime
                transitViewBinding.tvDest.text = it.arrivalStop
                transitViewBinding.tvDestTime.text = it.arrivalTime
                // The towards line is set only when a head sign exists; otherwise the layout's own
                // text stays.
                if (it.headSign != null) {
                    transitViewBinding.headSign.text =
                            String.format(getString(R.string.towards), " : " + it.headSign)
                }
                transitViewBinding.tvRouteInfo.text = "" + it.routeNo
                transitViewBinding.tvDepartureTimes.text = it.departureTime

                setVehicleIcon(it.vehicleType, transitViewBinding.ivSrcDest)
                transitViewBinding.tvRouteInfo.background = AppUtils.getCompatDrawable(R.drawable.bg_route_no, this)
                // The route-number badge is tinted with the step's polyline color, or #0055B8 when
                // there is none. Color.parseColor throws IllegalArgumentException on a malformed
                // color string.
                transitViewBinding.tvRouteInfo.background =
                        AppUtils.tintDrawable(transitViewBinding.tvRouteInfo.background, Color.parseColor(it.polyline?.color ?: "#0055B8"))

                (transitViewBinding.ivSrcDest.background as GradientDrawable).setColor(
                    Color.parseColor(
                        it.polyline?.color
                            ?: "#0055B8"
                    )
                )

                // The alert block is shown only for a non-empty alert list; null and empty lists
                // both hide it.
                if ((it.routeAlerts != null) && ((it.routeAlerts?.size ?: 0) > 0)) {
                    transitViewBinding.alertContainerLayout.visibility = View.VISIBLE

                    transitViewBinding.alertsView.setAlerts(it.routeAlerts)

                    // Each transit row gets its own listener bound to that row's binding, so the
                    // toggles are independent.
                    transitViewBinding.tvMore.setOnClickListener(MoreToggleClickListener(transitViewBinding, this))
                } else
                    transitViewBinding.alertContainerLayout.visibility = View.GONE

                // A null stop count is treated as 0. Counts of 0 and 1 use the ride_stop string,
                // and 2 or more use ride_stops.
                val numStops = it.numStops ?: 0

                if (numStops <= 1)
                        transitViewBinding.tvStops.text = getString(R.string.ride_stop, numStops.toString(), it.duration)
                else
                        transitViewBinding.tvStops.text = getString(R.string.ride_stops, numStops.toString(), it.duration)

                binding?.detailsLayout?.addView(transitViewBinding.root)
            }
        }

        val destViewBinding = DataBindingUtil.inflate<RouteDotsLayoutBase>(
                LayoutInflater.from(this), R.layout.layout_src_dest_walk, binding?.footerLayout,
                false
            )
        // Hides the connector below the last row, mirroring the start row's dotsTop.
        destViewBinding.dotsBottom.visibility = View.INVISIBLE
        destViewBinding.textTop.text = firstAddressPart(route?.endAddress ?: "")
        destViewBinding.textMiddle.text = lastAddressPart(route?.endAddress ?: "")
        destViewBinding.textBottom.text = route?.formattedArrivalTime
        destViewBinding.sourceIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_to, this))
        binding?.detailsLayout?.addView(destViewBinding.root)
    }

    /**
     * For an input such as "A, B, C" this returns "A". Without a comma it returns the whole
     * trimmed address, and an empty input returns "".
     */
    private fun firstAddressPart(address: String): String =
        if (address.isNotEmpty())
            address.substringBefore(",").trim()
        else ""

    /**
     * For "A, B, C" this returns "C". With no comma, lastIndexOf returns -1, so the substring
     * starts at 0 and the whole trimmed address comes back.
     */
    private fun lastAddressPart(address: String): String {
        return if (address.isNotEmpty()) {
            address.substring(address.lastIndexOf(",") + 1).trim()
        } else
            ""
    }

    override fun showMessage(message: String?) {
        binding?.walkingText?.text = message
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    /*****************************************
     * for google map
     *
     */

    override fun onMapReady(googleMap: GoogleMap?) {
        // Stored so zoomToRoutePoints can move the camera later from the sheet callback.
        this.googleMap = googleMap

        // Centres on the default location at zoom 16 until the presenter's route drawing zooms to
        // the real route.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                AppDefaults.defaultLatLng(),
                16f
            )
        )
        // Returns the map to the presenter, which owns the next step of drawing.
        presenter?.attachMap(googleMap)
    }

    override fun showRoute(map: GoogleMap?, route: Route?) {
        map?.uiSettings?.setMyLocationButtonEnabled(false)
        map?.uiSettings?.setCompassEnabled(false)
        map?.uiSettings?.setZoomControlsEnabled(false)

        val steps = route?.steps
        if (steps != null) {
            // The first step uses only the next-step connector, middle steps use both connectors,
            // and the last step uses only the previous-step connector. A route with a single step
            // gets no connector.
            steps.forEachIndexed { index, step ->
                if (step.travelMode.equals("WALKING")) {
                    run {
                        val dottedLine =
                            listOf<PatternItem>(Dot(), Gap(10f))

                        var startPos: LatLng? = null
                        var endPos: LatLng? = null

                        val polyLine = step.polyline?.points
                        if (polyLine != null) {
                            val list = PolyUtil.decode(
                                polyLine
                            )
                            // Start and end stay null when the step has no polyline; the connector
                            // branches then skip the side that needs them.
                            startPos = list[0]
                            endPos = list[list.size - 1]

                            routePoints.addAll(list)

                            map?.addPolyline(PolylineOptions().addAll(list).width(20f).pattern(dottedLine).color(Color.parseColor((step.polyline?.color ?: "#0055B8"))))
                        }

                        // The second condition ensures a next step exists before indexing
                        // steps[index + 1].
                        if (index == 0 && ((index + 1) <= steps.size - 1)) {
                            val nextStepPoints = steps[index + 1]
                            val pathCovered = ArrayList<LatLng>()
                            if (endPos != null) {
                                // The connector runs from this walk's last point to the next
                                // step's first point. It is colored with the walking step's color,
                                // not the next step's color.
                                pathCovered.add(endPos!!)
                                val nextStepPolyLine = nextStepPoints.polyline?.points
                                if (nextStepPolyLine != null) {
                                    val list = PolyUtil.decode(
                                        nextStepPolyLine
                                    )
                                    if (list.isNotEmpty()) {
                                        pathCovered.add(list[0])
                                        map?.addPolyline(
                                            PolylineOptions().addAll(pathCovered).width(20f)
                                                .pattern(dottedLine).color(Color.parseColor((step.polyline?.color ?: "#0055B8")))
                                        )
                                    }
                                }
                            }
                        } else if (index > 0 && index < steps.size - 1) {
                            val previousStepPoints = steps[index - 1]
                            val pathCovered = ArrayList<LatLng>()
                            if (startPos != null) {
                                val previousStepPolyLine = previousStepPoints.polyline?.points
                                if (previousStepPolyLine != null) {
                                    val list = PolyUtil.decode(
                                        previousStepPolyLine
                                    )
                                    if (list.isNotEmpty()) {
                                        // The connector runs from the previous step's last point
                                        // to this walk's first point.
                                        pathCovered.add(list[list.size - 1])
                                        pathCovered.add(startPos)
                                        map?.addPolyline(
                                            PolylineOptions().addAll(pathCovered).width(20f)
                                                .pattern(dottedLine).color(Color.parseColor((step.polyline?.color ?: "#0055B8")))
                                        )
                                    }
                                }
                            }

                            val nextStepPoints = steps[index + 1]
                            val nextPathCovered = ArrayList<LatLng>()

                            if (endPos != null) {
                                nextPathCovered.add(endPos!!)
                                val nextStepPolyLine = nextStepPoints.polyline?.points
                                if (nextStepPolyLine != null) {
                                    val list = PolyUtil.decode(
                                        nextStepPolyLine
                                    )
                                    if (list.isNotEmpty()) {
                                        nextPathCovered.add(list[0])
                                        map?.addPolyline(
                                            PolylineOptions().addAll(nextPathCovered).width(20f)
                                                .pattern(dottedLine).color(Color.parseColor((step.polyline?.color ?: "#0055B8")))
                                        )
                                    }
                                }
                            }
                        } else if (index == steps.size - 1 && steps.size > 1) {
                            val previousStepPoints = steps[index - 1]
                            val pathCovered = ArrayList<LatLng>()
                            if (startPos != null) {
                                val previousStepPolyLine = previousStepPoints.polyline?.points
                                if (previousStepPolyLine != null) {
                                    val list = PolyUtil.decode(
                                        previousStepPolyLine
                                    )
                                    if (list.isNotEmpty()) {
                                        pathCovered.add(list[list.size - 1])
                                        pathCovered.add(startPos)
                                        map?.addPolyline(
                                            PolylineOptions().addAll(pathCovered).width(20f)
                                                .pattern(dottedLine).color(Color.parseColor((step.polyline?.color ?: "#0055B8")))
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    val polyLine = step.polyline?.points
                    if (polyLine != null) {
                        val list = PolyUtil.decode(
                            polyLine
                        )

                        routePoints.addAll(list)

                        map?.addPolyline(PolylineOptions().addAll(list).width(10f).color(Color.parseColor((step.polyline?.color ?: "#0055B8"))))
                    }
                }
            }

            // Zooms before the markers are added. The start marker goes on the first collected
            // point and the end marker on the last, which come from the first and last steps that
            // have a polyline.
            zoomToRoutePoints()

            if (routePoints.isNotEmpty()) {
            map?.addMarker(
                MarkerOptions()
                    .position(routePoints[0]).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_from_circle)
                    )
            )
            map?.addMarker(
                MarkerOptions()
                    .position(routePoints[routePoints.size - 1]).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_to_circle)
                    )
            )
            }
        }

        // Runs after the zoom and markers above, so the points this loop appends to routePoints
        // take part only in later zoomToRoutePoints calls from the sheet callback.
        route?.steps?.forEach { step ->
            if (step.travelMode.equals("WALKING")) {
                val polyLine = step.polyline?.points
                if (polyLine != null) {
                    val list = PolyUtil.decode(
                        polyLine
                    )
                    routePoints.addAll(list)

                    val dottedLine =
                        listOf<PatternItem>(Dot(), Gap(10f))

                    map?.addPolyline(
                        PolylineOptions().addAll(list).width(20f)
                            .pattern(dottedLine).color(Color.parseColor((step.polyline?.color ?: "#0055B8")))
                    )
                }
            } else {
                val polyLine = step.polyline?.points
                if (polyLine != null) {
                    val list = PolyUtil.decode(
                        polyLine
                    )
                    routePoints.addAll(list)

                    map?.addPolyline(PolylineOptions().addAll(list).width(10f).color(Color.parseColor((step.polyline?.color ?: "#0055B8"))))
                }
            }
        }
    }

    /**
     * RAIL and HEAVY_RAIL share the rail icon. A null or unknown vehicle type falls back to the
     * bus icon.
     */
    private fun setVehicleIcon(vehicleType: String?, icon: AppCompatImageView?) {
        val drawableRes: Int = when (vehicleType) {
            "BUS" -> R.drawable.ic_bus
            "RAIL" -> R.drawable.ic_rail
            "HEAVY_RAIL" -> R.drawable.ic_rail
            "TRAM" -> R.drawable.ic_trolley
            else -> R.drawable.ic_bus
        }
        icon?.setImageDrawable(AppUtils.getCompatDrawable(drawableRes, this))
    }

    override fun onDismiss() {
    }

    /**
     * Holds the activity only to resolve the label strings.
     */
    class MoreToggleClickListener(private val transitViewBinding: LayoutTransitBinding, private val activity: TripDetailsActivity) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            // The label follows the state returned by toggleExpanded: less when it returns true,
            // more otherwise.
            if (transitViewBinding.alertsView.toggleExpanded())
                transitViewBinding.tvMore.text = activity.getString(R.string.less)
            else
                transitViewBinding.tvMore.text = activity.getString(R.string.more)
        }
    }
}
