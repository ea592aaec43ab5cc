/*
 * Loads and pages a route's departures at one stop for a date held in a Calendar field. readExtras
 * turns the two launch modes into routeObaId, routeLabel, routeModel and stopModel, and later
 * steps read only those fields. loadSchedules needs a stop placeid and a route obaId and sends the
 * Calendar's time. The calendar dialog changes that date through onValue and triggers a reload.
 * Responses are cut to a first page plus a show-more row until that row is tapped, and taps are
 * resolved against the same cut. Favourites follow the base activity's confirm and alias chain.
 */
package com.fenrofen.mts.ui.schedules.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractHomeBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.RouteForStop
import com.fenrofen.mts.data.network.model.Schedule
import com.fenrofen.mts.data.network.model.ScheduleForStopResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.Stop
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.LoadCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.schedules.adapter.ScheduleAdapter
import com.fenrofen.mts.ui.schedules.calendar.CalendarSchedulesDialog
import com.fenrofen.mts.ui.schedules.contract.ScheduleForStopContract
import com.fenrofen.mts.ui.schedules.presenter.FavoritesPresenter
import com.fenrofen.mts.ui.tripplanner.callbacks.LongCallback
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.DateFormatter
import com.fenrofen.mts.util.RequestParams
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

/**
 * A route's timetable at one stop for a chosen date, over a map of the route. Started with
 * "screen_launch_from" 0 (RouteAllStopsActivity: "route_data" SearchModel, "stop_data" Stop) or 1
 * (TrolleyRouteStopsActivity, RealTimeActivity: "route_data" RouteForStop, "stop_data" SearchModel?),
 * plus "polyline" (encoded lines), "polyline_color", "list_route_data" (the route's stops),
 * "transit_type" and "circle_latlng". The stop can be saved as a favourite; a departure opens
 * ScheduleDetailsActivity.
 */
class SchedulesForStopActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback, IndexCallback,
        LoadCallback, LongCallback, ScheduleForStopContract.View {

    private var presenter: ScheduleForStopContract.Presenter? = null
    private var binding: AbstractHomeBinding? = null
    private var adapter: ScheduleAdapter? = null
    /**
     * The route passed on to ScheduleDetailsActivity. In mode 1 it is built here from the
     * RouteForStop.
     */
    private var routeModel: SearchModel? = null
    private var routeObaId: String? = null
    private var routeLabel: String? = null
    private var stopModel: SearchModel? = null
    /**
     * Starts at the current time and is changed in place by onValue. Its millis are the date sent
     * with each request.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private var schedules: List<Schedule> = emptyList()
    /**
     * Reset to false by each new response, and set to true by tapping the show-more row.
     */
    private var showAll = false

    override fun setPresenter(value: ScheduleForStopContract.Presenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedules_for_stop)
        binding?.setClickListener(this)
        readExtras()
        binding?.tvTitle?.text = routeLabel
        binding?.tvSubtitle?.text = stopModel?.address
        binding?.setIsFavorite(stopModel?.isFavorite == true)
        binding?.rvRoutes?.layoutManager = LinearLayoutManager(this)
        adapter = ScheduleAdapter(ArrayList(), this, this)
        binding?.rvRoutes?.adapter = adapter
        setPresenter(FavoritesPresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext),
                LocalDataSourceImpl.create(RequestParams(), MtsDatabase.getDatabase(this)), SharedPrefsStore(this))))
        presenter?.onDone()
        // Stop details load independently of the timetable.
        stopModel?.placeid?.let { presenter?.loadStop(it) }
        showDate()
        loadSchedules()
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    private fun readExtras() {
        // A missing launch code counts as 0.
        if (intent.getIntExtra("screen_launch_from", 0) == 0) {
            routeModel = intent.getParcelableExtra<Parcelable>("route_data") as SearchModel?
            routeObaId = routeModel?.placeid
            routeLabel = routeModel?.address
            val stop = intent.getSerializableExtra("stop_data") as Stop?
            stopModel = stop?.let { s ->
                val latLng = if (s.latitude != null && s.longitude != null) LatLng(s.latitude!!, s.longitude!!) else null
                // A stop missing either coordinate gets a null LatLng, so onMapReady adds no
                // marker and keeps the initial camera.
                SearchModel(s.isFavorite == 1, "${s.name} #${s.id}", latLng, "${s.name} #${s.id}", TYPE.SEARCH_ITEM,
                        s.obaId, null, 3, null, s.transitType, 0)
            }
        } else {
            val route = intent.getSerializableExtra("route_data") as RouteForStop?
            routeObaId = route?.obaId
            // A missing name falls back to the id in the route format string. With neither, the
            // label is null.
            routeLabel = route?.name ?: route?.id?.let { String.format(getString(R.string.route), it) }
            routeModel = SearchModel(false, routeLabel, null, routeLabel, TYPE.SEARCH_ITEM, route?.obaId, null, 2,
                    null, route?.transitType, 0)
            stopModel = intent.getParcelableExtra<Parcelable>("stop_data") as SearchModel?
        }
    }

    private fun loadSchedules() {
        // If either id is missing, no request is made and the list stays empty.
        val stopId = stopModel?.placeid ?: return
        val routeId = routeObaId ?: return
        presenter?.loadScheduleForStop(stopId, routeId, calendar.timeInMillis)
    }

    private fun showDate() {
        val today = Calendar.getInstance()
        // Compares year and day-of-year, so the same calendar day in another year does not count
        // as today.
        val isToday = today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
        binding?.tvLabel?.text = if (isToday) getString(R.string.today) else ""
        binding?.tvValue?.text = DateFormatter.format(calendar.time, Locale.getDefault())
    }

    override fun onMapReady(map: GoogleMap?) {
        map ?: return
        presenter?.onMapReady(map)
        // A missing or malformed colour falls back to blue for both lines and circles. In the
        // polyline list, entries that are not strings are skipped and each string is decoded with
        // PolyUtil.
        val color = runCatching { Color.parseColor(intent.getStringExtra("polyline_color")) }.getOrDefault(Color.BLUE)
        (intent.getSerializableExtra("polyline") as ArrayList<*>?)?.forEach { points ->
            (points as? String)?.let { map.addPolyline(PolylineOptions().addAll(PolyUtil.decode(it)).width(20f).color(color)) }
        }
        intent.getParcelableArrayListExtra<LatLng>("circle_latlng")?.forEach {
            map.addCircle(CircleOptions().center(it).radius(50.0).strokeColor(color).strokeWidth(5f).fillColor(Color.WHITE).zIndex(10f))
        }
        // Adds the marker and centres the camera only when the stop has coordinates.
        stopModel?.latLng?.let {
            map.addMarker(MarkerOptions().position(it))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16f))
        }
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.ivBack -> onBackPressed()
            b.ivIcon -> toggleFavorite()
            // The dialog opens on the current calendar and reports a pick through onValue.
            b.llSecond -> CalendarSchedulesDialog().also {
                it.setDate(calendar)
                it.setListener(this)
            }.show(supportFragmentManager, CalendarSchedulesDialog::class.java.name)
            // The retry action reloads for the currently chosen date.
            b.btnAction -> loadSchedules()
        }
    }

    override fun onValue(value: Long) {
        // The picked value replaces the whole timestamp. The header is refreshed before the new
        // request goes out.
        calendar.timeInMillis = value
        showDate()
        loadSchedules()
    }

    private fun toggleFavorite() {
        val model = stopModel ?: return
        if (model.isFavorite == true) confirmFavoriteRemoval(model, this)
        else presenter?.refresh()
    }

    /** Removal confirmed. */
    override fun onFinished() {
        stopModel?.let { presenter?.search(it) }
    }

    /** Alias entered: save the stop as a favourite. */
    override fun onError(error: String?) {
        stopModel?.let { presenter?.searchWithQuery(it, error?.trim() ?: "") }
    }

    override fun onIndexChanged(index: Int) {
        // Resolved against the same list the adapter shows, so while collapsed index PAGE is the
        // show-more row.
        val shown = shownSchedules()
        val schedule = shown.getOrNull(index) ?: return
        if (schedule.isShowMore) {
            // Expands in place without a new request.
            showAll = true
            adapter?.setSchedules(shownSchedules())
            return
        }
        val details = Intent(this, ScheduleDetailsActivity::class.java)
        details.putExtra("route_data", routeModel as Parcelable?)
        details.putExtra("schedule", schedule as Serializable)
        // Example: label "Route 7" and headsign "Downtown" give "Route 7 - Downtown". A missing
        // part is omitted with no dangling dash.
        details.putExtra("route_details", listOfNotNull(routeLabel, schedule.tripHeadsign).joinToString(" - "))
        details.putExtra("stop_id", stopModel?.placeid)
        startActivity(details)
    }

    /**
     * Example: 25 departures show the first 10 plus one show-more row, 11 items in all. Ten or
     * fewer are shown as they are, with no extra row.
     */
    private fun shownSchedules(): List<Schedule> =
            if (showAll || schedules.size <= PAGE) schedules
            else schedules.take(PAGE) + Schedule().apply { isShowMore = true }

    override fun showSchedule(response: ScheduleForStopResponse?) {
        schedules = response?.data?.scheduleData?.schedule ?: emptyList()
        // Each new response collapses the list again, even after the user expanded it.
        showAll = false
        binding?.setIsLoading(false)
        binding?.rvRoutes?.visibility = View.VISIBLE
        // The alert icon shows only when the response carries an alert.
        binding?.ivFavorite?.visibility = if (response?.data?.alert.isNullOrEmpty()) View.GONE else View.VISIBLE
        adapter?.setSchedules(shownSchedules())
    }

    /** No departures on the chosen date. */
    override fun hideContent() {
        // Cleared so a later tap cannot resolve against the previous date's departures.
        schedules = emptyList()
        adapter?.setSchedules(schedules)
        binding?.setShowError(false)
        binding?.setIsLoading(true)
        // The route label fills the hint's format argument. With no label the argument is empty.
        binding?.tvHint?.text = String.format(getString(R.string.no_schedules_next), routeLabel ?: "")
    }

    override fun setLoading(loading: Boolean) {
        binding?.progress?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        binding?.setShowError(true)
        binding?.setIsLoading(true)
        binding?.tvNote?.text = message
    }

    /** Connectivity failure, tagged with the request to retry. */
    override fun showRouteInfo(subHeader: String?, scheduleName: String?) {
        if (isFinishing) return
        showMessageDialog(subHeader ?: getString(R.string.network_error_msg), scheduleName ?: "", object : WarningCallback {
            override fun onWarning(message: String) {
                when (message) {
                    "schedule_for_stop" -> loadSchedules()
                    "aliasing" -> stopModel?.let { presenter?.searchWithQuery(it, it.name ?: "") }
                    "remove_aliasing" -> onFinished()
                }
            }
        })
    }

    /** The stop's favourite state, as stored. */
    override fun setLoadingWithMessage(loading: Boolean, msgKey: String?) = setFavorite(loading, msgKey)

    /** The stop was saved as (true) or removed from (false) the favourites. */
    override fun setProgressWithMessage(loading: Boolean, msgKey: String?) = setFavorite(loading, msgKey)

    private fun setFavorite(favorite: Boolean, favoriteId: String?) {
        stopModel?.isFavorite = favorite
        // A non-numeric id keeps the previous favoriteId, while the flag and the star still
        // change.
        favoriteId?.toIntOrNull()?.let { stopModel?.favoriteId = it }
        binding?.setIsFavorite(favorite)
    }

    /** 20 favourites already. */
    override fun hideEmpty() {
        showFavoritesFull()
    }

    /** Room for a favourite: ask for its alias. */
    override fun clearResults() {
        val model = stopModel ?: return
        askFavoriteAlias(model, this)
    }

    override fun showEmpty() {
        binding?.setIsLoading(false)
    }

    /**
     * Account mismatch: confirming clears the task and opens LoginActivity with the mismatch flag.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
                getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                startActivity(Intent(this@SchedulesForStopActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("is_account_mismatch", true))
            }
        })
    }

    companion object {
        /**
         * Number of departures shown before the show-more row.
         */
        private const val PAGE = 10
    }
}
