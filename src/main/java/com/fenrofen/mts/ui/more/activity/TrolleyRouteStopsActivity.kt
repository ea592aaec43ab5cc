/*
 * Shows the stops of the trolley line passed in the intent, lets the user filter them by text, and
 * opens a schedule screen for a tapped stop. onCreate builds a repository and a RoutePresenter,
 * reads the line, asks the presenter for its stops, then wires up the list and search field. Stop
 * lists delivered to showRouteStations fill stops and are run through searchWatcher into
 * displayedStops and the adapter. A tap comes back as onIndexChanged, which records selectedStop
 * and calls loadRouteStations. A StopsForRouteResponse delivered to showStops goes to
 * openSchedules, which packs the direction holding that stop into an intent. Failed loads show a
 * dialog whose retry repeats the call named by its type string.
 */
package com.fenrofen.mts.ui.more.activity

import android.databinding.DataBindingUtil
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.maps.model.LatLng
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.SearchBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.RouteForStop
import com.fenrofen.mts.data.network.model.RouteInfo
import com.fenrofen.mts.data.network.model.RouteStationResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.Stop
import com.fenrofen.mts.data.network.model.StopsForRouteData
import com.fenrofen.mts.data.network.model.StopsForRouteResponse
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.data.network.model.TrolleyLine
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.more.adapter.RouteAdapter
import com.fenrofen.mts.ui.more.contracts.RouteStationContract
import com.fenrofen.mts.ui.more.presenter.RoutePresenter
import com.fenrofen.mts.ui.schedules.activity.SchedulesForStopActivity
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.RequestParams
import java.io.Serializable

class TrolleyRouteStopsActivity : BaseActivity(), View.OnClickListener, IndexCallback,
    RouteStationContract.RouteStationView {

    /**
     * Set by setPresenter from onCreate; every load goes through it with safe calls, so nothing is
     * requested while it is null.
     */
    private var presenter: RouteStationContract.RouteStationPresenter? = null
        private set
    private var binding: SearchBaseBinding? = null
    /**
     * Unfiltered stops from the latest non-empty response; while null the search filter has
     * nothing to show.
     */
    private var stops: List<RouteInfo>? = null
    private var adapter: RouteAdapter? = null
    private var trolleyLine: TrolleyLine? = null
    /**
     * Stop tapped last; openSchedules matches on its obaId to choose both the direction and the
     * stop passed on.
     */
    private var selectedStop: RouteInfo? = null
    override fun clearStops() {
    }

    override fun setPresenter(presenter: RouteStationContract.RouteStationPresenter?) {
        this.presenter = presenter;
    }

    companion object {
        const val INTENT_LANE_KEY = "lane_info"
    }

    override fun onDismiss() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trolley_route_stop)
        // Repository combining a network service and a local database source; the presenter reads
        // all its data through it.
        val dataSource = DataRepositoryImpl(
                NetworkServiceImpl.factory.create(applicationContext),
                LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this)),
                null)
        setPresenter(RoutePresenter(this, dataSource))
        binding?.clickListener = this
        // Kept hidden until showRouteStations receives a non-empty stop list.
        binding?.clearIcon?.visibility = View.GONE
        // The stop load is requested here, before setupViews attaches the search watcher and
        // adapter.
        readLaneFromIntent()
        setupViews()
    }

    private fun readLaneFromIntent() {
        // The extra under INTENT_LANE_KEY must be a TrolleyLine; the non-null cast throws if it is
        // missing.
        trolleyLine = intent?.getSerializableExtra(INTENT_LANE_KEY) as TrolleyLine
        binding?.titleLabel?.text = trolleyLine?.name
        // A line without routeId loads nothing.
        trolleyLine?.routeId?.let { presenter?.loadStops(it) }
    }

    /**
     * Kept so that showProgress(false) can dismiss the dialog opened by showProgress(true); a
     * second show overwrites the reference.
     */
    private var loadingDialog: android.support.v7.app.AlertDialog? = null

    override fun showProgress(show: Boolean) {
        when {
            show -> loadingDialog =
                    AppUtils.showProgressDialog(this, getString(R.string.loading))
            else -> AppUtils.dismissDialog(loadingDialog)
        }
    }

    override fun showRouteInfo(message: String?, type: String) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) return
        showMessageDialog(message
                ?: getString(R.string.unexpected_error), type, object : WarningCallback {
            override fun onWarning(type: String) {
                // The type string picks the retry: "trolley_api" calls loadStops, "stops_api"
                // calls loadRouteStations, any other type does nothing.
                when (type) {
                    "trolley_api" -> trolleyLine?.routeId?.let { presenter?.loadStops(it) }
                    "stops_api" -> trolleyLine?.routeId?.let { presenter?.loadRouteStations(it)
                         }
                }
            }
        })
    }

    /**
     * Same retry rules as showRouteInfo, but with a fixed network error text and no isFinishing
     * check.
     */
    override fun showError(type: String) {
        showMessageDialog(getString(R.string.network_error_msg), type, object : WarningCallback {
            override fun onWarning(type: String) {
                when (type) {
                    "trolley_api" -> trolleyLine?.routeId?.let { presenter?.loadStops(it) }
                    "stops_api" -> trolleyLine?.routeId?.let { presenter?.loadRouteStations(it)
                          }
                }
            }
        })
    }

    override fun showRouteStations(response: RouteStationResponse) {
        // A missing or empty list is ignored, so the previous stops and clear icon state stay.
        if (response.data?.stops?.isEmpty() == false) {
            binding?.clearIcon?.visibility = View.VISIBLE
            this.stops = response.data?.stops
            // Called directly because the text has not changed; this reapplies the current query
            // so the new list appears already filtered.
            searchWatcher.afterTextChanged(binding?.searchInput?.editableText)
        }
    }

    /**
     * Filtered view of stops; the same instance is handed to the adapter each time, so
     * onIndexChanged indexes refer to it.
     */
    private val displayedStops: java.util.ArrayList<RouteInfo> = ArrayList<RouteInfo>()

    private fun setupViews() {
        binding?.searchInput?.addTextChangedListener(searchWatcher)
        binding?.searchInput?.filters = arrayOf(EmojiInputFilter())
        binding?.routesList?.layoutManager = LinearLayoutManager(this@TrolleyRouteStopsActivity)
        // Starts empty; passing this as IndexCallback routes taps back to onIndexChanged.
        adapter = RouteAdapter(ArrayList<RouteInfo>(), this)
        binding?.routesList?.adapter = this.adapter
    }

    override fun onIndexChanged(index: Int) {
        // An index at or past the filtered list's size is ignored.
        if (index < displayedStops.size) {
            selectedStop = displayedStops.get(index)
            // selectedStop is set before the request so openSchedules can match it when the
            // response arrives.
            trolleyLine?.routeId?.let { presenter?.loadRouteStations(it) }
        }
    }

    override fun showStops(response: StopsForRouteResponse) {
        openSchedules(response.data)
    }

    private fun openSchedules(data: StopsForRouteData?) {
        if (isDestroyed) return
        val stopsData = ArrayList<Stop>()
        val poly = ArrayList<String>()
        val circleLatLngList: ArrayList<LatLng> = ArrayList<LatLng>()
        // Index of the direction that contains the selected stop
        var directionIndex = -1
        // If several directions hold the selected stop, the last one wins; if none does,
        // directionIndex stays -1, getOrNull yields null, and stopsData and poly stay empty.
        data?.directions?.forEach { direction ->
            direction.stops?.forEach { stop ->
                if (stop.obaId == selectedStop?.obaId) {
                    data.directions?.indexOf(direction)?.let { directionIndex = it }
                }
            }
        }
        data?.directions?.getOrNull(directionIndex)?.stops?.let {
            stopsData.addAll(
                it
            )
        }
        // Only polylines that have points are passed on.
        data?.directions?.getOrNull(directionIndex)?.polylines?.forEach { p ->
            p.points?.let { poly.add(it) }
        }
        // Stops missing latitude or longitude are skipped, so circleLatLngList can be shorter than
        // stopsData.
        stopsData.forEach { s ->
            val latlng =
                s.latitude?.let { s.longitude?.let { it1 -> LatLng(it, it1) } }
            latlng?.let { circleLatLngList.add(it) }
        }
        var searchData: SearchModel? = null
        // The last matching stop wins, and searchData stays null if the chosen direction lacks it.
        // A stop named "Main St" with id 12 gets the label "Main St #12".
        stopsData.forEach { s ->
            if (s.obaId == selectedStop?.obaId) {
                searchData = SearchModel(
                    false,
                    "${s.name} #${s.id}",
                    s.latitude?.let { s.longitude?.let { it1 -> LatLng(it, it1) } },
                    "${s.name} #${s.id}",
                    TYPE.SEARCH_ITEM,
                    s.obaId,
                    null,
                    3,
                    null,
                    0,
                    0
                )
            }
        }
        // Built from the trolley line alone, with both id and obaId set to its routeId.
        val route = RouteForStop()
        route.transitType = 0
        route.name = trolleyLine?.name
        route.id = trolleyLine?.routeId
        route.obaId = trolleyLine?.routeId
        val intent = Intent(this, SchedulesForStopActivity::class.java)
        intent.putExtra("screen_launch_from", 1)
        intent.putExtra("route_data", route as Serializable)
        // May be null when the selected stop was not found.
        intent.putExtra("stop_data", searchData as Parcelable?)
        intent.putExtra("polyline", poly as Serializable)
        // Taken from the first direction in the list, whichever direction was chosen above.
        intent.putExtra(
            "polyline_color",
            data?.directions?.get(0)?.polylineColor
        )
        intent.putExtra("list_route_data", stopsData as Serializable)
        intent.putExtra(
            "transit_type",
            data?.transitType as Serializable?
        )
        intent.putParcelableArrayListExtra(
            "circle_latlng",
            circleLatLngList
        )
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        // Clicks are dispatched by view id; other ids are ignored.
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            // Opens the search bar: shows the toolbar and back icon, hides the clear icon, focuses
            // the field and raises the keyboard.
            R.id.search -> {
                binding?.let {
                    it.toolbarLayout.visibility = View.VISIBLE
                    it.backIcon.visibility = View.VISIBLE
                    it.clearIcon.visibility = View.GONE
                    it.searchInput.requestFocus()
                    it.selected = true
                }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
            R.id.tvCancel -> {
                binding?.let {
                    // Clearing the text fires searchWatcher, which restores the full stop list.
                    it.searchInput.setText("")
                    it.toolbarLayout.visibility = View.GONE
                    it.backIcon.visibility = View.GONE
                    it.clearIcon.visibility = View.VISIBLE
                }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding?.searchInput?.windowToken, 0)
            }
            R.id.llSearchExpanded -> {
                binding?.searchInput?.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    private val searchWatcher = object : TextWatcher {
        // Reads the field itself rather than s, so the direct call from showRouteStations works
        // with the same text.
        override fun afterTextChanged(s: Editable?) {
            displayedStops.clear()
            val value = binding?.searchInput?.editableText?.toString()?.trim()

            // Matching is case-insensitive on stopId or stopName, so "12" matches stopId "1203".
            // Blank input, after trimming, shows every stop.
            if (!value.isNullOrEmpty()) {
                stops?.let {
                    displayedStops.addAll(it.filter {
                        it.stopId?.contains(value, true) == true
                                || it.stopName?.contains(value, true) == true
                    })
                }
                adapter?.setRoutes(displayedStops)
            } else {
                stops?.let { displayedStops.addAll(it) }
                adapter?.setRoutes(displayedStops)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

}
