/*
 * Shows trip planning results for a source and destination passed in through the intent's search
 * bundle, and lets the user change the date, travel preference and travel mode. onCreate must run
 * readIntentExtras, then buildRequest, then setupViews, because setupViews creates the presenter
 * and sends the first load using the request built from the extras. A single TripResultsRequest is
 * kept and changed in place by each user action, then passed to loadTripResults again. The
 * presenter replies through the view callbacks, which rebuild the shared resultItems list with
 * headers and routes or show an empty or error state.
 */
package com.fenrofen.mts.ui.tripplanner.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseDetailsBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.ItemType
import com.fenrofen.mts.data.network.model.Route
import com.fenrofen.mts.data.network.model.TravelPreference
import com.fenrofen.mts.data.network.model.TripResultsData
import com.fenrofen.mts.data.network.model.TripResultsItem
import com.fenrofen.mts.data.network.model.TripResultsRequest
import com.fenrofen.mts.data.network.model.TripResultsResponse
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnTripPlannerUpdate
import com.fenrofen.mts.ui.tripplanner.LocationType
import com.fenrofen.mts.ui.tripplanner.TravelModeData
import com.fenrofen.mts.ui.tripplanner.TravelPrefData
import com.fenrofen.mts.ui.tripplanner.TripPlannerData
import com.fenrofen.mts.ui.tripplanner.adapter.TravelPreferenceAdapter
import com.fenrofen.mts.ui.tripplanner.adapter.TripResultsAdapter
import com.fenrofen.mts.ui.tripplanner.callbacks.CalendarCallback
import com.fenrofen.mts.ui.tripplanner.contract.TripResultsContract
import com.fenrofen.mts.ui.tripplanner.dialogs.CalendarDialogFragment
import com.fenrofen.mts.ui.tripplanner.presenters.TravelModePresenter
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.DateFormatter
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class TripResultsActivity : BaseActivity(), View.OnClickListener, TripResultsAdapter.RouteClickListener,
        TravelPreferenceAdapter.PreferenceClickListener, TripResultsContract.TripResultsView, CalendarCallback {

    /**
     * Stays null until setContentView in onCreate, so every use goes through a safe call.
     */
    private var binding: BaseDetailsBinding? = null
    private var resultsAdapter: TripResultsAdapter? = null
    private var travelPrefAdapter: TravelPreferenceAdapter? = null
    private var loadingDialog: android.support.v7.app.AlertDialog? = null
    /**
     * Assigned directly in setupViews, and can also be replaced through setPresenter; every load
     * and click handler reads whichever instance is current.
     */
    private var presenter: TripResultsContract.TripResultsPresenter? = null
    override fun setPresenter(presenter: TripResultsContract.TripResultsPresenter?) {
        this.presenter = presenter
    }
    private var travelMode = TravelModeData.ALL
    private var travelPref = TravelPrefData.BEST_ROUTE
    private var sourceLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null
    /**
     * Holds the chosen trip time and starts at the current time; onDateSelected copies millis into
     * it instead of keeping the dialog's calendar.
     */
    private var calendar = Calendar.getInstance()
    private var source: String = ""
    private var destination: String = ""
    /**
     * Decides which request field gets the time: true fills departureTime, false fills
     * arrivalTime, and the other field is always blanked.
     */
    private var departSelected: Boolean = true
    /**
     * Filled once by addTravelPreferences and handed to TravelPreferenceAdapter, so list positions
     * in the adapter are indices into this list.
     */
    private var travelPrefs = ArrayList<TravelPreference>()
    /**
     * Passed to TripResultsAdapter by reference, and showTripResults clears and refills it;
     * onRouteClick indexes into it with adapter positions, so headers count as positions.
     */
    private val resultItems = ArrayList<TripResultsItem>()
    /**
     * Built once in buildRequest; date, preference, mode and location changes edit its fields in
     * place before reloading it.
     */
    private var tripRequest: TripResultsRequest? = null
    /**
     * Taken from the last response and passed to the details screen; null when the response or its
     * data was null.
     */
    private var footerText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trip_results)
        readIntentExtras(intent)
        buildRequest()
        setupViews()
    }

    /**
     * Reads the same bundle keys that openSearch writes, so the two screens can pass the search
     * state back and forth.
     */
    private fun readIntentExtras(intent: Intent) {
        val bundle = intent.getBundleExtra("search_bundle")
        travelMode = bundle?.getSerializable("travel_mode") as TravelModeData
        travelPref = bundle.getSerializable("travel_preference") as TravelPrefData
        source = bundle.getString("source") ?: ""
        destination = bundle.getString("destination") ?: ""
        sourceLatLng = bundle.getParcelable("source_latlng")
        destinationLatLng = bundle.getParcelable("destination_latlng")
        val timestamp = bundle.getLong("timestamp")
        // A missing timestamp reads as 0, and then the calendar keeps its current time, so the
        // search defaults to now.
        calendar.timeInMillis = if (timestamp == 0L) calendar.timeInMillis else timestamp
        departSelected = bundle.getBoolean("is_depart")
        binding?.hintText?.text = source
        binding?.valueText?.text = destination
    }

    private fun buildRequest() {
        tripRequest = TripResultsRequest()
        // Coordinates are sent as "lat,lng" text; a point at 32.7 and -117.1 becomes
        // "32.7,-117.1".
        tripRequest?.source = "${sourceLatLng?.latitude},${sourceLatLng?.longitude}"
        tripRequest?.destination = "${destinationLatLng?.latitude},${destinationLatLng?.longitude}"
        tripRequest?.travelMode = travelMode.code
        tripRequest?.travelPreference = travelPref.code

        if (departSelected) {
            // The time is sent in whole seconds: 90_500 ms becomes "90". Blanking arrivalTime
            // keeps only one time field filled.
            tripRequest?.departureTime = "${calendar.timeInMillis / 1000}"
            tripRequest?.arrivalTime = ""
        } else {
            tripRequest?.arrivalTime = "${calendar.timeInMillis / 1000}"
            tripRequest?.departureTime = ""
        }
    }

    /**
     * Called by CalendarDialogFragment with the user's pick. It updates the shown date and the
     * depart or arrive title, moves the time into the matching request field and reloads results.
     */
    override fun onDateSelected(calendar: Calendar, departure: Boolean) {
        binding?.subtitleText?.text = calendar.time?.let {
            DateFormatter.format(it, Locale.getDefault())
        }

        // Only the millis are copied, so later changes to the dialog's calendar do not affect this
        // screen.
        this.calendar.timeInMillis = calendar.timeInMillis
        this.departSelected = departure
        if (departure) {
            binding?.titleText?.text = getString(R.string.depart_at)
            tripRequest?.departureTime = "${calendar.timeInMillis / 1000}"
            tripRequest?.arrivalTime = ""
        } else {
            binding?.titleText?.text = getString(R.string.arrive_by)
            tripRequest?.arrivalTime = "${calendar.timeInMillis / 1000}"
            tripRequest?.departureTime = ""
        }

        tripRequest?.let {
            presenter?.loadTripResults(it)
        }

    }

    /**
     * Creates the network service, repository and TravelModePresenter with this activity as its
     * view, then draws the initial state. The mode is applied with emit false, so only the load
     * near the end of this method is sent.
     */
    private fun setupViews() {
        val service = NetworkServiceImpl.factory.create(applicationContext) as ApiService
        val repository = DataRepositoryImpl(service, null, null)
        presenter = TravelModePresenter(repository, this)

        binding?.subtitleText?.text = calendar.time?.let {
            DateFormatter.format(it, Locale.getDefault())
        }

        binding?.clickHandler = this
        binding?.hintText?.text = source
        binding?.valueText?.text = destination

        if (departSelected) {
            binding?.titleText?.text = getString(R.string.depart_at)
        } else {
            binding?.titleText?.text = getString(R.string.arrive_by)
        }

        when (travelMode) {
            TravelModeData.ALL -> selectAllMode(false)
            TravelModeData.BUS -> selectBusMode(false)
            TravelModeData.TROLLEY -> selectTrolleyMode(false)
            TravelModeData.RAIL -> selectRailMode(false)
        }

        when (travelPref) {
            // Arguments follow (best, transit, walk), not the list order; LEAST_WALK therefore
            // sets the third argument, which marks the second entry.
            TravelPrefData.BEST_ROUTE -> addTravelPreferences(true, false, false)
            TravelPrefData.LEAST_WALK -> addTravelPreferences(false, false, true)
            TravelPrefData.LEAST_TRANSIT -> addTravelPreferences(false, true, false)
        }

        binding?.secondaryList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        travelPrefAdapter = TravelPreferenceAdapter(travelPrefs, this)
        // Clearing the view pools drops any recycled item views before the new adapters are
        // attached.
        binding?.secondaryList?.recycledViewPool?.clear()
        binding?.secondaryList?.adapter = travelPrefAdapter

        binding?.primaryList?.recycledViewPool?.clear()
        binding?.primaryList?.isNestedScrollingEnabled = true
        binding?.primaryList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        resultsAdapter = TripResultsAdapter(resultItems, this)
        binding?.primaryList?.adapter = resultsAdapter

        tripRequest?.let {
            presenter?.loadTripResults(it)
        }

        val tripData = TripPlannerData(source, destination, sourceLatLng, destinationLatLng)
        // Sends the current endpoints on the EventBus so other subscribers can show the same trip.
        EventBus.getInstance().post(OnTripPlannerUpdate(tripData))
    }

    /**
     * Appends three entries in a fixed order (best route, least walking, least transfers). Each
     * call appends again, so it must run only once per list.
     */
    private fun addTravelPreferences(best: Boolean, transit: Boolean, walk: Boolean) {
        travelPrefs.add(TravelPreference(getString(R.string.best_route), TravelPrefData.BEST_ROUTE.code, best))
        travelPrefs.add(TravelPreference(getString(R.string.least_walking), TravelPrefData.LEAST_WALK.code, walk))
        travelPrefs.add(TravelPreference(getString(R.string.least_number_of_transfers), TravelPrefData.LEAST_TRANSIT.code, transit))
    }

    /**
     * Sends each clicked view id to its handler; ids that are not listed are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llAll -> {
                presenter?.loadTravelModes()
            }

            R.id.llBus -> {
                presenter?.retry()
            }

            R.id.llTrolley -> {
                presenter?.cancel()
            }

            R.id.llRail -> {
                presenter?.reset()
            }

            R.id.calendar_lyt -> showDatePicker()

            R.id.tvSrc -> {
                openSearch(LocationType.SOURCE)
            }

            R.id.tvDest -> {
                openSearch(LocationType.DESTINATION)
            }

            R.id.ivSwap -> {
                presenter?.requestTrip(source, destination, sourceLatLng, destinationLatLng)
            }

            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * Opens SearchActivity with the full search state under the keys readIntentExtras reads,
     * taking the endpoint names from the displayed text. finish() then closes this screen.
     */
    private fun openSearch(type: LocationType) {
        val searchIntent = Intent(this, SearchActivity::class.java)
        searchIntent.putExtra("screen_launch_from", 1)
        val bundle = Bundle()
        bundle.putSerializable("search_key", type)
        bundle.putCharSequence("search_source", binding?.hintText?.text)
        bundle.putCharSequence("search_destination", binding?.valueText?.text)
        bundle.putParcelable("source_latlng", sourceLatLng)
        bundle.putParcelable("destination_latlng", destinationLatLng)
        bundle.putLong("timestamp", calendar.timeInMillis)
        bundle.putSerializable("travel_mode", travelMode)
        bundle.putBoolean("is_depart", departSelected)
        bundle.putSerializable("travel_preference", travelPref)
        searchIntent.putExtra("search_bundle", bundle)
        startActivity(searchIntent)
        finish()
    }

    /**
     * Gives the dialog the current time and depart flag; the user's choice comes back through
     * onDateSelected.
     */
    private fun showDatePicker() {
        val calendarFragment = CalendarDialogFragment()
        calendarFragment.setDateListener(this)
        calendarFragment.setCalendar(calendar)
        calendarFragment.setDeparture(departSelected)
        calendarFragment.show(supportFragmentManager, CalendarDialogFragment::class.java.name)
    }

    /**
     * Marks only the entry at position as selected and maps its code back to a TravelPrefData. An
     * unknown code falls back to BEST_ROUTE. It then pushes the list to the adapter, updates the
     * request and reloads.
     */
    override fun onItemClick(position: Int) {
        binding?.secondaryList?.scrollToPosition(position)
        for (i in travelPrefs.indices) {
            if (i == position) {
                travelPrefs[i].selected = true
                travelPref = when (travelPrefs[i].code) {
                    TravelPrefData.BEST_ROUTE.code -> TravelPrefData.BEST_ROUTE
                    TravelPrefData.LEAST_WALK.code -> TravelPrefData.LEAST_WALK
                    TravelPrefData.LEAST_TRANSIT.code -> TravelPrefData.LEAST_TRANSIT
                    else -> TravelPrefData.BEST_ROUTE
                }
            } else {
                travelPrefs[i].selected = false
            }
        }
        travelPrefAdapter?.setRoutes(travelPrefs)
        tripRequest?.travelPreference = travelPref.code
        tripRequest?.let { presenter?.loadTripResults(it) }
    }

    /**
     * The position comes from TripResultsAdapter and indexes resultItems directly, so header rows
     * occupy positions too.
     */
    override fun onRouteClick(position: Int) {
        val tripDetailsIntent = Intent(this, TripDetailsActivity::class.java)
        tripDetailsIntent.putExtra("route", resultItems[position].route)
        tripDetailsIntent.putExtra("footer_text", footerText)
        startActivity(tripDetailsIntent)
    }

    override fun setProgressVisible(visibility: Boolean) {
        if (visibility) {
            // Keeps the dialog so that a later call with false can dismiss it.
            loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else {
            AppUtils.dismissDialog(loadingDialog)
        }
    }

    /**
     * Rebuilds the list from the response. The recommended header and first route come first, then
     * a "more routes" header and the rest. Three routes give 5 items, one route gives 2, and a
     * null or empty route list shows the no routes message instead.
     */
    override fun showTripResults(tripResultsResponse: TripResultsResponse?) {
        val tripResultsData: TripResultsData? = tripResultsResponse?.data
        footerText = if ((tripResultsResponse == null || tripResultsData == null)) null else tripResultsData.footerText

        resultItems.clear()
        // Pushes the empty list before rebuilding so stale routes are not shown, and scrolls back
        // to the top.
        resultsAdapter?.setRoutes(resultItems)
        binding?.scrollView?.scrollTo(0, 0)

        val routes = tripResultsResponse?.data?.routes
        if (routes.isNullOrEmpty()) {
            binding?.detailsLayout?.visibility = View.VISIBLE
            binding?.primaryList?.visibility = View.GONE
            binding?.valueLabel?.text = getString(R.string.no_routes)
        } else {
            resultItems.add(createHeaderItem(getString(R.string.recomended_route)))
            resultItems.add(createRouteItem(routes[0]))
            if (routes.size > 1) {
                resultItems.add(createHeaderItem(getString(R.string.more_routes)))
                for (i in 1 until routes.size) {
                    resultItems.add(createRouteItem(routes[i]))
                }
            }
            binding?.detailsLayout?.visibility = View.GONE
            binding?.primaryList?.visibility = View.VISIBLE
            resultsAdapter?.setRoutes(resultItems)
        }
    }

    /**
     * Shows a generic error text in place of the list, and turns the label into a retry. The
     * listener reads tripRequest when tapped, so changes made after the error are included.
     */
    override fun showMessage(message: String?) {
        binding?.valueLabel?.text = getString(R.string.unexpected_error)
        binding?.detailsLayout?.visibility = View.VISIBLE
        binding?.primaryList?.visibility = View.GONE
        binding?.valueLabel?.setOnClickListener {
            val request = tripRequest
            if (request != null) {
                presenter?.loadTripResults(request)
            }
        }
    }

    override fun onDismiss() {

    }

    /**
     * Header rows carry text and no route; route rows carry a route and no text.
     */
    private fun createHeaderItem(header: String): TripResultsItem {
        return TripResultsItem(header, ItemType.HEADER, null)
    }

    private fun createRouteItem(route: Route): TripResultsItem {
        return TripResultsItem(null, ItemType.ROUTE_ITEM, route)
    }

    /**
     * Called by the presenter with a new mode; it stores the mode and applies it with emit true,
     * which updates the request and reloads.
     */
    override fun showTravelMode(type: TravelModeData) {
        travelMode = type
        when (type) {
            TravelModeData.ALL -> selectAllMode(true)
            TravelModeData.BUS -> selectBusMode(true)
            TravelModeData.TROLLEY -> selectTrolleyMode(true)
            TravelModeData.RAIL -> selectRailMode(true)
        }
    }

    /**
     * Each select method sets exactly one of the four binding flags to true. emit false only
     * changes the layout, without touching the request or loading.
     */
    private fun selectAllMode(emit: Boolean) {
        binding?.showHeader = true
        binding?.showList = false
        binding?.showFooter = false
        binding?.showMap = false

        if (emit) {
            tripRequest?.travelMode = TravelModeData.ALL.code
            tripRequest?.let { presenter?.loadTripResults(it) }
        }
    }

    private fun selectBusMode(emit: Boolean) {
        binding?.showHeader = false
        binding?.showList = true
        binding?.showFooter = false
        binding?.showMap = false

        if (emit) {
            tripRequest?.travelMode = TravelModeData.BUS.code
            tripRequest?.let { presenter?.loadTripResults(it) }
        }
    }

    private fun selectTrolleyMode(emit: Boolean) {
        binding?.showHeader = false
        binding?.showList = false
        binding?.showFooter = true
        binding?.showMap = false

        if (emit) {
            tripRequest?.travelMode = TravelModeData.TROLLEY.code
            tripRequest?.let { presenter?.loadTripResults(it) }
        }
    }

    private fun selectRailMode(emit: Boolean) {
        binding?.showHeader = false
        binding?.showList = false
        binding?.showFooter = false
        binding?.showMap = true

        if (emit) {
            tripRequest?.travelMode = TravelModeData.RAIL.code
            tripRequest?.let { presenter?.loadTripResults(it) }
        }
    }

    /**
     * Replaces both endpoints and their coordinates, rewrites the request's "lat,lng" fields,
     * reloads, posts the update on the EventBus and refreshes the displayed names. The parameters
     * shadow the fields, so the assignments use this.
     */
    override fun showRouteRequest(source: String, destination: String, sourcePoint: LatLng?, destinationPoint: LatLng?) {
        this.source = source
        this.destination = destination
        this.sourceLatLng = sourcePoint
        this.destinationLatLng = destinationPoint
        tripRequest?.source = "${sourceLatLng?.latitude},${sourceLatLng?.longitude}"
        tripRequest?.destination = "${destinationLatLng?.latitude},${destinationLatLng?.longitude}"

        tripRequest?.let { presenter?.loadTripResults(it) }

        val tripData = TripPlannerData(source, destination, sourcePoint, destinationPoint)
        EventBus.getInstance().post(OnTripPlannerUpdate(tripData))

        binding?.hintText?.text = this.source
        binding?.valueText?.text = this.destination
    }

    /**
     * Hides the list and shows a network error dialog whose callback sends the current request
     * again.
     */
    override fun hideProgress() {
        binding?.primaryList?.visibility = View.GONE
        showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
            override fun onWarning(type: String) {
                tripRequest?.let {
                    presenter?.loadTripResults(it)
                }
            }
        })

    }

}
