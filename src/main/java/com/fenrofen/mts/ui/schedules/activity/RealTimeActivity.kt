/*
 * Drives a stop's real-time screen. onCreate asks the presenter for both the stop record and its
 * arrivals page, and showRealTime feeds the routes into a tab adapter that is created once and
 * updated afterwards. Favourites run through a callback chain with the base activity. Tapping the
 * star either confirms removal, ending in onFinished, or asks the presenter whether there is room,
 * ending in showEmpty or hideEmpty. hideEmpty collects an alias that arrives in onError.
 * setLoadingWithMessage keeps searchModel and the star in step with the stored state, and tagged
 * network failures decide what the retry repeats.
 */
package com.fenrofen.mts.ui.schedules.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.HomeBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.RealTimeResponse
import com.fenrofen.mts.data.network.model.RealTimeRoutes
import com.fenrofen.mts.data.network.model.RouteForStop
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StopsForLocationResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.LoadCallback
import com.fenrofen.mts.ui.common.dialog.MessageCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.schedules.adapter.RouteTabsAdapter
import com.fenrofen.mts.ui.schedules.contract.StopsLocationContract
import com.fenrofen.mts.ui.schedules.presenter.StopSearchPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.RequestParams
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import java.io.Serializable

/**
 * Real-time arrivals at one stop (SchedulesFragment: "screen_launch_from" 1 and "search_model", the
 * stop as a SearchModel): one tab per route (RouteTabsAdapter / RealTimeFragment) over a map of the
 * stop. The stop can be saved as a favourite; a route's "full schedule" row opens
 * SchedulesForStopActivity for that route at this stop.
 */
class RealTimeActivity : BaseActivity(), View.OnClickListener, OnMapReadyCallback, MessageCallback, LoadCallback,
        StopsLocationContract.View {

    private var presenter: StopsLocationContract.Presenter? = null
    private var binding: HomeBaseBinding? = null
    private var searchModel: SearchModel? = null
    /**
     * Routes of the latest response, kept so onMessage can look up a route's id by its obaId.
     */
    private var routes: List<RealTimeRoutes> = emptyList()
    /**
     * Created on the first response only. Later responses update it, so the ViewPager keeps the
     * same adapter.
     */
    private var tabsAdapter: RouteTabsAdapter? = null
    /**
     * Null until "All Routes" asks for more, then grows by 60 on each request. It is passed
     * unchanged to loadStopPage on every reload.
     */
    private var minutesAfter: Int? = null

    override fun setPresenter(value: StopsLocationContract.Presenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_real_time)
        binding?.setClickListener(this)
        // Null when the extra is missing. In that case no request is made and the map gets no
        // marker.
        searchModel = intent.getParcelableExtra<Parcelable>("search_model") as SearchModel?
        binding?.tvTitle?.text = searchModel?.address
        binding?.setShowFab(searchModel?.isFavorite == true)
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
        setPresenter(StopSearchPresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext),
                LocalDataSourceImpl.create(RequestParams(), MtsDatabase.getDatabase(this)), SharedPrefsStore(this))))
        // Stop details and the arrivals page are requested independently, and both need placeid.
        searchModel?.placeid?.let { presenter?.loadStopById(it) }
        loadRealTime()
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync(this)
    }

    private fun loadRealTime() {
        // Hides the error panel before every load, so a successful retry clears it.
        binding?.setShowError(false)
        searchModel?.placeid?.let { presenter?.loadStopPage(it, minutesAfter) }
    }

    override fun onMapReady(map: GoogleMap?) {
        // Without coordinates the map keeps its default camera.
        val latLng = searchModel?.latLng ?: return
        map?.addMarker(MarkerOptions().position(latLng))
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.ivMenu -> onBackPressed()
            b.ivLogo -> toggleFavorite()
            // Both the floating button and the error action re-run the arrivals request with the
            // current minutesAfter.
            b.fabAdd, b.tvAction -> loadRealTime()
        }
    }

    override fun showRealTime(response: RealTimeResponse) {
        // A response without routes gives empty tabs instead of failing.
        routes = response.data?.routes ?: emptyList()
        val stopId = searchModel?.placeid ?: ""
        val adapter = tabsAdapter
        if (adapter == null) {
            tabsAdapter = RouteTabsAdapter(supportFragmentManager, routes, stopId, searchModel?.address, this, this, 0)
            binding?.viewPager?.adapter = tabsAdapter
        } else adapter.updateRoutes(routes, stopId, 0, searchModel?.address ?: "")
        binding?.setShowProgress(true)
        // The tab strip appears only with two or more routes.
        binding?.tabLayout?.visibility = if (routes.size > 1) View.VISIBLE else View.GONE
        // The notification icon shows only when the response carries stop alerts.
        binding?.ivNotify?.visibility = if (response.data?.stopAlerts.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** "Full schedule" row of a route: its timetable at this stop; of "All Routes" (no route): an hour more of arrivals. */
    override fun onMessage(message: String?) {
        if (message == null) {
            // Example: the first request for more turns null into 120, and the next into 180. Each
            // reload asks for 60 more minutes than the last.
            minutesAfter = (minutesAfter ?: 60) + 60
            return loadRealTime()
        }
        // If the route is not in the latest routes, id and name stay null and only obaId is
        // forwarded.
        val route = routes.firstOrNull { it.obaId == message }
        val routeForStop = RouteForStop().apply {
            obaId = message
            id = route?.id
            // An id containing "Line" in any case is kept as the name. Otherwise the id fills the
            // route format string.
            name = route?.id?.let { if (it.contains("Line", true)) it else String.format(getString(R.string.route), it) }
            transitType = searchModel?.transitType
        }
        val intent = Intent(this, SchedulesForStopActivity::class.java)
        // Launch code 1 makes SchedulesForStopActivity read route_data as a RouteForStop and
        // stop_data as a SearchModel.
        intent.putExtra("screen_launch_from", 1)
        intent.putExtra("route_data", routeForStop as Serializable)
        intent.putExtra("stop_data", searchModel as Parcelable?)
        startActivity(intent)
    }

    override fun setLoading(loading: Boolean) {
        binding?.progress?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        binding?.setShowError(true)
        binding?.tvSubtitle?.text = message
    }

    /** Connectivity failure, tagged with the request to retry. */
    override fun showRouteInfo(subHeader: String?, routeName: String?) {
        if (isFinishing) return
        // An unrecognised tag makes the retry do nothing. The "aliasing" retry saves again under
        // the model's own name.
        showMessageDialog(subHeader ?: getString(R.string.network_error_msg), routeName ?: "", object : WarningCallback {
            override fun onWarning(message: String) {
                when (message) {
                    "real_time" -> loadRealTime()
                    "aliasing" -> searchModel?.let { presenter?.searchWithQuery(it, it.name ?: "") }
                    "remove_aliasing" -> onFinished()
                }
            }
        })
    }

    private fun toggleFavorite() {
        val model = searchModel ?: return
        // A known favourite goes to removal confirmation with this activity as the callback.
        // Otherwise the presenter checks whether another favourite fits.
        if (model.isFavorite == true) confirmFavoriteRemoval(model, this)
        else presenter?.refresh()
    }

    /** Removal confirmed. */
    override fun onFinished() {
        searchModel?.let { presenter?.search(it) }
    }

    /** Alias entered: save the stop as a favourite. */
    override fun onError(error: String?) {
        searchModel?.let { presenter?.searchWithQuery(it, error?.trim() ?: "") }
    }

    /** The stop's favourite state. */
    override fun setLoadingWithMessage(loading: Boolean, msgKey: String?) {
        // The flag here carries the favourite state. A msgKey that is not an integer leaves
        // favoriteId unchanged.
        searchModel?.isFavorite = loading
        msgKey?.toIntOrNull()?.let { searchModel?.favoriteId = it }
        binding?.setShowFab(loading)
    }

    /** 20 favourites already. */
    override fun showEmpty() {
        showFavoritesFull()
    }

    /** Room for a favourite: ask for its alias. */
    override fun hideEmpty() {
        val model = searchModel ?: return
        askFavoriteAlias(model, this)
    }

    override fun clearResults() {}

    override fun showFavorites(favorites: List<Favorite>) {}

    override fun showNearbyStops(response: StopsForLocationResponse) {}

    /**
     * Account mismatch: confirming opens LoginActivity as a new task, clearing the existing back
     * stack.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
                getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                startActivity(Intent(this@RealTimeActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("is_account_mismatch", true))
            }
        })
    }
}
