/*
 * Runs a search screen whose list shows one of two things: start rows built from cached favourites
 * and previous searches, or results for the typed query, which the presenter fetches and hands
 * back through the view callbacks. Every text change reruns search(). Each query is centred on the
 * point in here, which starts as the opposite trip endpoint and is later replaced by device fixes.
 * Picking a row does one of three things: it opens a schedules screen, it resolves missing
 * coordinates through a place lookup, or it delivers the place as an activity result or a
 * restarted trip results screen. Favourite changes and failed lookups keep their row in pending so
 * callbacks and retries can act on it.
 */
package com.fenrofen.mts.ui.tripplanner.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.SearchBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.PrevSearch
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.Place
import com.fenrofen.mts.data.network.model.ScheduleSearchData
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.LoadCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.OnLocationResult
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.schedules.activity.RealTimeActivity
import com.fenrofen.mts.ui.schedules.activity.RouteAllStopsActivity
import com.fenrofen.mts.ui.tripplanner.LocationType
import com.fenrofen.mts.ui.tripplanner.adapter.SearchResultsAdapter
import com.fenrofen.mts.ui.tripplanner.contract.SearchContract
import com.fenrofen.mts.ui.tripplanner.presenters.SearchPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppDefaults
import com.fenrofen.mts.util.RequestParams
import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe

/**
 * Search for a place, stop or route. "screen_launch_from": 0 trip planner (request 10, or 102 with
 * "search_voice_query"), 1 trip results (no result: restarts TripResultsActivity), 2 schedules
 * (request 11; routes and stops open their screens), 3 Track Me (request 12). "search_bundle" carries
 * "search_key" (LocationType) and, from the trip screens, the texts, points and travel options.
 * With an empty query it lists "select on map" (trip screens), favourites and previous searches.
 */
class SearchActivity : BaseActivity(), View.OnClickListener, SearchResultsAdapter.SearchActionListener, LoadCallback,
        SearchContract.SearchView {

    private var presenter: SearchContract.SearchPresenter? = null
    private var binding: SearchBinding? = null
    private var adapter: SearchResultsAdapter? = null
    private var locationHelper: LocationHelper? = null
    /**
     * Launch mode read from "screen_launch_from". Modes 1 and 2 change how rows are built and
     * where a choice goes; any other value takes the result-returning path.
     */
    private var screen = 0
    private var bundle: Bundle? = null
    /**
     * The point every query is centred on. onCreate may replace the default with the other trip
     * endpoint, and each location fix replaces it again; a change does not rerun the current
     * search.
     */
    private var here: LatLng = AppDefaults.defaultLatLng()
    /**
     * Rows currently in the adapter. Click and toggle positions index this list, so it must always
     * be replaced together with the adapter's items.
     */
    private var rows: List<SearchModel> = emptyList()
    private var favorites: List<Favorite> = emptyList()
    private var prevSearches: List<PrevSearch> = emptyList()
    /**
     * Set once "show more" is tapped and never cleared here, so every later rebuild lists all
     * favourites.
     */
    private var allFavorites = false
    /**
     * Row waiting on an asynchronous step: a place lookup or a favourite add or removal. Callbacks
     * and retries act on whatever row it holds last.
     */
    private var pending: SearchModel? = null
    /**
     * Last alias entered, kept so the "aliasing" retry can send it again.
     */
    private var pendingAlias: String? = null
    /**
     * Fixed for the life of this activity and sent with every searchNearbyAt call.
     */
    private val sessionToken = System.currentTimeMillis()

    override fun setPresenter(value: SearchContract.SearchPresenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        binding?.setOnClickListener(this)
        binding?.setSourceVisible(true)
        screen = intent.getIntExtra("screen_launch_from", 0)
        bundle = intent.getBundleExtra("search_bundle")
        (bundle?.getParcelable<Parcelable>(if (searchKey() == LocationType.DESTINATION) "source_latlng" else "destination_latlng") as LatLng?)
                ?.let { here = it }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = SearchResultsAdapter(rows, this, this)
        binding?.recyclerView?.adapter = adapter
        binding?.searchInput?.filters = arrayOf(EmojiInputFilter())
        // The presenter must exist before the voice query below, because setText fires search()
        // through the watcher.
        setPresenter(SearchPresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext),
                LocalDataSourceImpl.create(RequestParams(), MtsDatabase.getDatabase(this)), SharedPrefsStore(this))))
        // Permission and location results reach the @Subscribe methods through this bus until
        // onDestroy unregisters.
        eventBus.register(this)
        ensurePermissionHelper()
        locationHelper = LocationHelper.create(this, eventBus)
        binding?.searchInput?.addTextChangedListener(object : TextWatcher {
            // Every edit reruns search(), including setText and clearing the field.
            override fun afterTextChanged(s: Editable?) = search()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // A voice query fills the field, which starts a search through the watcher; reload() then
        // searches again.
        bundle?.getString("search_voice_query")?.let { binding?.searchInput?.setText(it) }
        reload()
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start. The outcome comes back as an OnPermissionCheckResult tagged
        // REQ_LOCATION.
        permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), REQ_LOCATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the helper to presenter.handleLocation, the same call made after each fix, before
        // leaving the bus.
        locationHelper?.let { presenter?.handleLocation(it) }
        eventBus.unregister(this)
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Only a granted result for this screen's request starts location handling. It is tagged
        // REQ_LOCATION so onLocationResult accepts the fix.
        if (event.caller == REQ_LOCATION && event.permissionStatus) locationHelper?.let { presenter?.handleLocationAt(it, REQ_LOCATION) }
    }

    @Subscribe
    fun onLocationResult(event: OnLocationResult) {
        if (event.caller != REQ_LOCATION) return
        // A null location keeps the previous point. Only searches started after this use the new
        // one.
        event.location?.let { here = LatLng(it.latitude, it.longitude) }
        locationHelper?.let { presenter?.handleLocation(it) }
    }

    /**
     * Null when no bundle or key was passed. In trip results mode, deliver then stores the point
     * under destination_latlng and changes neither text.
     */
    private fun searchKey() = bundle?.getSerializable("search_key") as LocationType?

    private fun query() = binding?.searchInput?.text?.toString()?.trim() ?: ""

    /** Favourites and previous searches, then the list for the current query. */
    private fun reload() {
        // History loads asynchronously. showFavorites and showPrevSearches rebuild the start rows
        // whenever they arrive while the query is empty.
        presenter?.setSearchEnabled(true)
        presenter?.loadHistory()
        search()
    }

    private fun search() {
        val q = query()
        // The source area shows only while the query is empty.
        binding?.setSourceVisible(q.isEmpty())
        if (q.isEmpty()) {
            setProgressVisible(false)
            showRows(startRows())
            return
        }
        // Schedules mode also runs the two extra lookups. All the calls use the same trimmed query
        // and the current point.
        val schedules = screen == 2
        presenter?.setButtonsState(schedules, true)
        if (schedules) {
            presenter?.searchNearby(q, here.latitude, here.longitude)
            presenter?.searchAround(q, here.latitude, here.longitude)
        }
        presenter?.searchNearbyAt(q, here.latitude, here.longitude, sessionToken)
    }

    /**
     * Example: screen 0, five non-route favourites and allFavorites false give the map row, three
     * favourites, a show-more row carrying 2, and then every previous search.
     */
    private fun startRows(): List<SearchModel> {
        val list = ArrayList<SearchModel>()
        if (screen != 2) list.add(SearchModel(null, null, null, null, TYPE.LOCATION_ON_MAP, null, null, null, null, null))
        // Type 2 entries are kept only in schedules mode, the only mode where select opens them.
        val favs = favorites.filter { screen == 2 || it.type != 2 }
        if (favs.isNotEmpty()) {
            favs.take(if (allFavorites) favs.size else 3).forEach { f ->
                list.add(SearchModel(true, f.description, latLng(f.lat, f.lng), f.alias, TYPE.FAVORITE, f.placeId,
                        f.favoriteId?.toIntOrNull(), f.type, null, f.transitType, f.status))
            }
            // Added only while the list is collapsed and more than three favourites exist. It
            // carries the number that are hidden.
            if (!allFavorites && favs.size > 3)
                list.add(SearchModel(null, null, null, null, TYPE.SHOW_MORE, null, null, null, favs.size - 3, null))
        }
        prevSearches.filter { screen == 2 || it.type != 2 }.forEach { p ->
            val fav = favorites.firstOrNull { it.placeId == p.placeId }
            list.add(SearchModel(fav != null, p.description, latLng(p.lat, p.lng), fav?.alias ?: p.title, TYPE.PREVIOUS_SEARCH,
                    p.placeId, fav?.favoriteId?.toIntOrNull(), p.type, null, p.transitType))
        }
        return list
    }

    /**
     * If either part is missing the result is null, which makes select fetch the coordinates by
     * placeId.
     */
    private fun latLng(lat: Double?, lng: Double?) = if (lat != null && lng != null) LatLng(lat, lng) else null

    private fun showRows(list: List<SearchModel>) {
        rows = list
        adapter?.setItems(list)
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.backIcon -> onBackPressed()
            // Clearing fires the watcher, which brings back the start rows.
            b.clearIcon -> b.searchInput.setText("")
            b.searchIcon -> search()
        }
    }

    override fun onItemClick(position: Int) {
        // A stale or out-of-range position is ignored.
        val model = rows.getOrNull(position) ?: return
        when (model.type) {
            TYPE.LOCATION_ON_MAP -> selectOnMap()
            TYPE.SHOW_MORE -> {
                // Expands the favourites in place without fetching history again.
                allFavorites = true
                showRows(startRows())
            }
            TYPE.HEADER -> {}
            else -> select(model)
        }
    }

    private fun select(model: SearchModel) {
        // In schedules mode, routes (type 2) and stops (type 3) open their own screens and close
        // this one. Other rows fall through to place delivery.
        if (screen == 2 && model.favoriteType == 2) {
            startActivity(Intent(this, RouteAllStopsActivity::class.java).putExtra("search_model", model))
            finish()
        } else if (screen == 2 && model.favoriteType == 3) {
            startActivity(Intent(this, RealTimeActivity::class.java).putExtra("screen_launch_from", 1).putExtra("search_model", model))
            finish()
        } else if (model.favoriteType == 2) {
            return
        } else if (model.latLng == null) {
            // The row is remembered so showPlace can use its address and showSearchError can
            // retry. With no placeId, no lookup is requested.
            pending = model
            presenter?.searchAddress(model.placeid ?: return)
        } else deliver(model.latLng!!, model.address ?: model.name ?: "")
    }

    /** A place was chosen: hand it back to the screen that asked. */
    private fun deliver(latLng: LatLng, address: String) {
        // Trip results mode restarts TripResultsActivity with a copy of the incoming bundle
        // instead of returning a result. Example: key DESTINATION and address "Old Town" leave
        // source as search_source, set destination to "Old Town" and put the chosen point in
        // destination_latlng.
        if (screen == 1) {
            val key = searchKey()
            val source = bundle?.getCharSequence("search_source")?.toString() ?: ""
            val destination = bundle?.getCharSequence("search_destination")?.toString() ?: ""
            // Copying carries over the travel options and the other endpoint's point.
            val results = Bundle(bundle)
            results.putString("source", if (key == LocationType.SOURCE) address else source)
            results.putString("destination", if (key == LocationType.DESTINATION) address else destination)
            results.putParcelable(if (key == LocationType.SOURCE) "source_latlng" else "destination_latlng", latLng)
            startActivity(Intent(this, TripResultsActivity::class.java).putExtra("search_bundle", results))
            finish()
            return
        }
        val data = Intent()
        data.putExtra("location_lat", latLng.latitude)
        data.putExtra("location_lng", latLng.longitude)
        // Schedules mode gets the address as a String extra. The other modes get CharSequence
        // extras, chosen by the casts, plus search_result and search_key.
        if (screen == 2) data.putExtra("search_location", address)
        else {
            data.putExtra("search_location", address as CharSequence)
            data.putExtra("search_result", "search_on_filed" as CharSequence)
            data.putExtra("search_key", searchKey())
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun selectOnMap() {
        // Trip results mode returns to the home trip planner tab with the original bundle. The
        // clear-top and single-top flags bring an existing instance forward when one is in the
        // task.
        if (screen == 1) {
            startActivity(Intent(this, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("home_tab_launch", BottomNavigationPosition.TRIP_PLANNER)
                    .putExtra("search_bundle", bundle))
            finish()
            return
        }
        // The other modes only report that the caller should pick on its map; no coordinates are
        // sent.
        setResult(Activity.RESULT_OK, Intent().putExtra("search_result", "search_on_map" as CharSequence)
                .putExtra("search_key", searchKey()))
        finish()
    }

    override fun onFavoriteToggled(position: Int, favorite: Boolean) {
        val model = rows.getOrNull(position) ?: return
        // Stored first, because the alias and removal callbacks act on pending rather than on the
        // position.
        pending = model
        // Removal asks the user first; the confirmation arrives as onFinished.
        if (favorite) presenter?.addFavorite(model)
        else confirmFavoriteRemoval(model, this)
    }

    /** Removal confirmed. */
    override fun onFinished() {
        // Sends the pending row to the presenter as the removal. Nothing happens if no row is
        // pending.
        pending?.let { presenter?.selectSearchModel(it) }
    }

    /** Alias entered. */
    override fun onError(error: String?) {
        // The alias arrives in the error parameter. A null becomes empty, and the value is kept
        // for the "aliasing" retry.
        pendingAlias = error?.trim() ?: ""
        pending?.let { presenter?.saveSearchModelAs(it, pendingAlias ?: "") }
    }

    /** Room for a favourite: ask for its alias. */
    override fun showSearchModel(selectedSearchModel: SearchModel) {
        // The entered alias comes back through onError.
        askFavoriteAlias(selectedSearchModel, this)
    }

    override fun showPlaceholder() {
        showFavoritesFull()
    }

    /** A favourite was added or removed. */
    override fun showEmptyState() = reload()

    override fun showFavorites(favorites: List<Favorite>) {
        this.favorites = favorites
        // Results already on screen are left alone while a query is typed. The cache still updates
        // for the next rebuild.
        if (query().isEmpty()) showRows(startRows())
    }

    override fun showPrevSearches(prevSearches: List<PrevSearch>) {
        this.prevSearches = prevSearches
        if (query().isEmpty()) showRows(startRows())
    }

    override fun showSchedules(schedules: List<ScheduleSearchData>) {
        // Results that arrive after the query was cleared are dropped, so they never replace the
        // start rows.
        if (query().isEmpty()) return
        // Example: a type 3 row named "Main St" with placeId "MTS_1234" reads "Main St #1234". A
        // favourite with the same placeId marks the row and supplies its shown name.
        showRows(schedules.map { s ->
            val fav = favorites.firstOrNull { it.placeId == s.placeId }
            // A route reads "Route <id> | <name>" (as Bus Routes builds it), a stop "<name> #<id>" (as the Schedules map does).
            val address = when (s.type) { 2 -> "${s.name} | ${s.description}"; 3 -> "${s.name} #${s.placeId?.removePrefix("MTS_")}"; else -> s.description ?: s.name }
            SearchModel(fav != null, address, latLng(s.latitude, s.longitude), fav?.alias ?: s.name,
                    TYPE.SEARCH_ITEM, s.placeId, fav?.favoriteId?.toIntOrNull(), s.type, null, s.transitType)
        })
    }

    override fun showPlace(place: Place?) {
        val location = place?.result?.geometry?.location
        val lat = location?.lat
        val lng = location?.lng
        // Without both coordinates nothing is delivered and the screen stays open. The pending
        // row's address wins over the looked-up one.
        if (lat != null && lng != null)
            deliver(LatLng(lat, lng), pending?.address ?: place.result?.formattedAddress ?: "")
    }

    override fun setProgressVisible(visible: Boolean) {
        binding?.progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Connectivity failure ("place": another failure of the place lookup), tagged with what to retry. */
    override fun showLocation(from: String?, to: String) {
        // No dialog is raised once the activity is finishing.
        if (isFinishing) return
        // A "place" tag gets a plain alert with no retry.
        if (to == "place") {
            AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), from ?: getString(R.string.unexpected_error),
                    getString(R.string.ok), object : AlertCallback { override fun onConfirm() {} })
            return
        }
        // The dialog passes its tag back on retry. "aliasing" resends the saved alias,
        // "remove_aliasing" repeats the removal, and any other tag reruns the search.
        showMessageDialog(from ?: getString(R.string.network_error_msg), to, object : WarningCallback {
            override fun onWarning(message: String) {
                when (message) {
                    "aliasing" -> onError(pendingAlias)
                    "remove_aliasing" -> onFinished()
                    else -> search()
                }
            }
        })
    }

    override fun showSearchError() {
        if (isFinishing) return
        // Retrying selects the pending row again, which repeats the place lookup if the row still
        // lacks coordinates.
        showMessageDialog(getString(R.string.network_error_msg), "place", object : WarningCallback {
            override fun onWarning(message: String) {
                pending?.let { select(it) }
            }
        })
    }

    override fun onDismiss() {
        // On confirm, login opens in a fresh task that clears this one, with is_account_mismatch
        // set.
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
                getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                startActivity(Intent(this@SearchActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("is_account_mismatch", true))
            }
        })
    }

    companion object {
        /**
         * Tags this screen's permission and location events, so events for other callers are
         * ignored.
         */
        private const val REQ_LOCATION = 121
    }
}
