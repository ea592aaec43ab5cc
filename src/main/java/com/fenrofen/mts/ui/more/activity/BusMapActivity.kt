/*
 * Shows a searchable list of bus routes that the presenter loads, opens a route's stops when a row
 * is picked, and downloads a route's PDF once storage permission is granted. The presenter hands
 * routes to showRoute, which fills allRoutes and filteredRoutes. The adapter displays
 * filteredRoutes, and the search watcher rebuilds that list from allRoutes on every edit. Row
 * positions reported by the adapter always index filteredRoutes. The permission result arrives
 * through the Otto event bus, and FileDownloader reports progress back through onResult.
 */
package com.fenrofen.mts.ui.more.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BusListBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.BusRoute
import com.fenrofen.mts.data.network.model.BusRouteResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.FileDownloader
import com.fenrofen.mts.ui.common.dialog.ResultCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.more.adapter.BusRoutesAdapter
import com.fenrofen.mts.ui.more.contracts.BusRouteContract
import com.fenrofen.mts.ui.more.listener.ItemListener
import com.fenrofen.mts.ui.more.presenter.BusRoutePresenter
import com.fenrofen.mts.ui.schedules.activity.RouteAllStopsActivity

class BusMapActivity : BaseActivity(), View.OnClickListener, ResultCallback, BusRouteContract.BusRouteView, ItemListener {

    private var presenter: BusRouteContract.BusRoutePresenter? = null
    private var binding: BusListBinding? = null
    private var adapter: BusRoutesAdapter? = null
    /**
     * Full route list from the last showRoute call; filteredRoutes below is the subset the adapter
     * shows.
     */
    private val allRoutes = ArrayList<BusRoute>()
    private val filteredRoutes = ArrayList<BusRoute>()
    private var pdfDownloader: FileDownloader? = null
    /**
     * Index into filteredRoutes saved by onItemRemoved, so downloadPdf can find the route when the
     * asynchronous permission result arrives; -1 until a row is chosen.
     */
    private var pdfPosition = -1

    /**
     * A blank or whitespace-only query restores the full list. Otherwise matching is a
     * case-insensitive substring test on routeId or routeName, so "12" matches ids "12" and "112".
     * A route with both fields null never matches a non-empty query.
     */
    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            filteredRoutes.clear()
            val keyword = binding?.searchInput?.editableText?.toString()?.trim()
            if (keyword.isNullOrEmpty()) {
                filteredRoutes.addAll(allRoutes)
                adapter?.setRoutes(filteredRoutes)
                return
            }
            val filtered = allRoutes.filter { busRoute ->
                busRoute.routeId?.contains(keyword, true) == true ||
                        busRoute.routeName?.contains(keyword, true) == true
            }
            filteredRoutes.addAll(filtered)
            adapter?.setRoutes(filteredRoutes)

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun setPresenter(presenter: BusRouteContract.BusRoutePresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): BusRouteContract.BusRoutePresenter? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bus_map)
        // The presenter gets this activity as its view, so its results come back through
        // showRoute, showError, showProgress and clearRoute.
        setPresenter(BusRoutePresenter(this, DataRepositoryImpl(NetworkServiceImpl.factory.create(applicationContext), null, SharedPrefsStore(this))))
        // The helper is assigned only when non-null; otherwise the existing permissionHelper is
        // kept.
        ensurePermissionHelper()?.let {
            permissionHelper = it
        }
        // This registration is paired with unregister in onDestroy; without it onPermissionResult
        // is never delivered.
        eventBus.register(this)
        pdfDownloader = FileDownloader(this, this)

        binding?.clickListener = this
        // Stays hidden until showRoute receives at least one route.
        binding?.searchButton?.visibility = View.GONE
        setupViews()
    }

    /**
     * Also rerun from the clearRoute dialog. Each run starts a new loadRoutes request and installs
     * a fresh empty adapter.
     */
    private fun setupViews() {
        presenter?.loadRoutes()
        binding?.searchInput?.addTextChangedListener(searchWatcher)
        binding?.searchInput?.filters = arrayOf(EmojiInputFilter())
        binding?.busList?.layoutManager = LinearLayoutManager(this)
        adapter = BusRoutesAdapter(ArrayList(), this, this)
        binding?.busList?.adapter = adapter

    }

    override fun onItemSelected(position: Int) {
        // The bounds check drops positions beyond the current filtered list. The SearchModel title
        // is the R.string.route text formatted with routeId, followed by " | " and routeName.
        if (position < filteredRoutes.size) {
            val busRoute = filteredRoutes[position]
            val searchModel = SearchModel(false, String.format(getString(R.string.route), busRoute.routeId) + " | " + busRoute.routeName, null, busRoute.routeName, TYPE.SEARCH_ITEM, busRoute.obId, null, 2, null, 3, 0)
            val intent = Intent(this, RouteAllStopsActivity::class.java)
            intent.putExtra("search_model", searchModel)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    override fun clearRoute() {
        // When the network error dialog is confirmed, setupViews runs again to retry the load.
        showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
            override fun onWarning(type: String) {
                setupViews()
            }
        })
    }

    override fun onDismiss() {

    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // 115 matches the request code sent in onItemRemoved; a denied permission or another
        // caller's result does nothing.
        if (event.caller == 115 && event.permissionStatus) {
            downloadPdf()
        }
    }

    /**
     * Reads the route at pdfPosition and silently skips routes without a pdf URL or routeId.
     * routeId is passed so onResult can match the route later.
     */
    private fun downloadPdf() {
        val busRoute = filteredRoutes[pdfPosition]
        val pdf = busRoute.pdf
        val routeId = busRoute.routeId
        if (pdf != null && routeId != null) {
            pdfDownloader?.download(downloadUrl = pdf, routeId = routeId, fileType = "pdf")

        }
    }

    override fun onItemRemoved(position: Int) {
        if (position < filteredRoutes.size) {
            // The position is stored rather than the route and is resolved in downloadPdf.
            pdfPosition = position
            // Storage access is needed before the route PDF can be saved
            permissionHelper?.permissionCheck(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 115)
        }

    }

    override fun showProgress(show: Boolean) {
        binding?.progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(error: String?) {
        // Skips the dialog once the activity is finishing. A null error falls back to the generic
        // message, and confirming only repeats loadRoutes.
        if (isFinishing)
            return
        showMessageDialog(error?: getString(R.string.unexpected_error), "", object : WarningCallback {
            override fun onWarning(type: String) {
                presenter?.loadRoutes()
            }
        })
    }

    override fun showRoute(busRouteResponse: BusRouteResponse) {
        // Both lists are cleared first. A response with null or empty routes leaves them empty and
        // keeps the search button hidden.
        allRoutes.clear()
        filteredRoutes.clear()
        if (busRouteResponse.data?.routes.isNullOrEmpty().not()) {
            binding?.searchButton?.visibility = View.VISIBLE
            busRouteResponse.data?.routes?.let {
                allRoutes.addAll(it)
            }
            filteredRoutes.addAll(allRoutes)
            adapter?.setRoutes(filteredRoutes)
        }
    }

    override fun onResult(status: Boolean, routeId: String) {
        // The search runs over allRoutes by routeId. The return leaves onResult itself, so only
        // the first route with that id is updated. The adapter shows filteredRoutes, whose
        // positions differ from allRoutes' while a search is on, so the whole list is refreshed.
        allRoutes.forEach { busRoute ->
            if (busRoute.routeId == routeId) {
                busRoute.isDownloading = status
                // The whole list is redrawn because the changed route's adapter position isn't
                // known.
                adapter?.notifyDataSetChanged()
                return
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            // Opens the search toolbar and focuses the input so the keyboard appears.
            R.id.search -> {
                binding?.toolBar?.visibility = View.VISIBLE
                binding?.filterButton?.visibility = View.VISIBLE
                binding?.searchButton?.visibility = View.GONE
                binding?.searchInput?.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
            R.id.tvCancel -> {
                // Clearing the text fires searchWatcher, which restores the full list before the
                // toolbar and keyboard are hidden.
                binding?.searchInput?.setText("")
                binding?.toolBar?.visibility = View.GONE
                binding?.filterButton?.visibility = View.GONE
                binding?.searchButton?.visibility = View.VISIBLE
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding?.searchInput?.windowToken, 0)
            }
            // Tapping the expanded search area refocuses the input and reopens the keyboard.
            R.id.llSearchExpanded -> {
                binding?.searchInput?.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
