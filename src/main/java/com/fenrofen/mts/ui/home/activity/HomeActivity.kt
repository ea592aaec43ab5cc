/*
 * Runs a bottom-navigation home screen that shows one tab fragment at a time in the container view
 * and gives each newly shown fragment its own presenter over a freshly built DataRepositoryImpl.
 * onCreate builds the repository for a FavoritesPresenter, restores or reads the chosen tab, shows
 * it on a fresh start, and then starts the presenter. Tab changes from clicks, new intents and the
 * launch intent all go through updateNavigationState, which sets the binding flags, and showTab,
 * which swaps the fragment. selectedTab is the shared state that back presses, activity results
 * and saved state read. The activity also schedules the favorite job and routes an account
 * mismatch to the login screen.
 */
package com.fenrofen.mts.ui.home.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Trigger
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BaseProductsBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.data.prefs.PreferenceStore
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.FavoriteJobService
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.custom.helper.createFragment
import com.fenrofen.mts.ui.custom.helper.findNavigationPositionById
import com.fenrofen.mts.ui.custom.helper.getTagOfFragment
import com.fenrofen.mts.ui.home.contract.HomeContract
import com.fenrofen.mts.ui.home.dialog.DialogListener
import com.fenrofen.mts.ui.home.listener.OnErrorListener
import com.fenrofen.mts.ui.home.presenter.FavoritesPresenter
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.presenter.SettingsPresenter
import com.fenrofen.mts.ui.more.fragment.MoreFragment
import com.fenrofen.mts.ui.ridersafety.dialog.RiderSafetyFragment
import com.fenrofen.mts.ui.ridersafety.presenter.TrackMePresenter
import com.fenrofen.mts.ui.schedules.calendar.SchedulesFragment
import com.fenrofen.mts.ui.schedules.presenter.NearbyStopsPresenter
import com.fenrofen.mts.ui.tripplanner.callbacks.BooleanCallback
import com.fenrofen.mts.ui.tripplanner.dialogs.TripPlannerFragment
import com.fenrofen.mts.ui.tripplanner.presenters.TripPlanPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.RequestParams

/**
 * Acts as the job scheduler for its own home presenter, the click listener for the bottom bar, the
 * dialog and error listener, and the toolbar-visibility callback.
 */
class HomeActivity : BaseActivity(),
        View.OnClickListener,
        HomeContract.HomeJobScheduler,
        DialogListener,
        OnErrorListener,
        BooleanCallback {

    /**
     * Stays null until setContentView in onCreate, so every use goes through a safe call and does
     * nothing before then.
     */
    private var binding: BaseProductsBinding? = null
    /**
     * Only setPresenter writes this, and onCreate gives it a FavoritesPresenter.
     */
    var presenter: HomeContract.HomePresenter? = null
        private set
    /**
     * Set once in onCreate. If it were still null, showTab's let would pass a null local data
     * source to the repository.
     */
    private var database: MtsDatabase? = null
    var alerts: List<AlertData>? = null

    /**
     * Holds the tab that every lookup of the current fragment uses, including back presses,
     * activity results and new intents.
     */
    private var selectedTab = BottomNavigationPosition.TRIP_PLANNER

    override fun setPresenter(t: HomeContract.HomePresenter?) {
        presenter = t
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This only touches selectedTab, so it can run before the layout is set. On recreation
        // selectInitialTab does nothing, which leaves this restored value in place.
        restoreSavedTab(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        // Paired with the unregister call in onDestroy.
        eventBus.register(this)
        database = MtsDatabase.getDatabase(this)
        val networkService = NetworkServiceImpl.factory.create(this.applicationContext)
        val localDS = LocalDataSourceImpl.FACTORY.create(RequestParams(), database!!)
        val prefsHandler: PreferenceStore = SharedPrefsStore.factory.create(this)
        val graph = DataRepositoryImpl(networkService, localDS, prefsHandler)
        // Must come before startPresenter, because the safe call there would otherwise start
        // nothing.
        setPresenter(FavoritesPresenter(graph, this))
        setupClickListeners()
        selectInitialTab(savedInstanceState)
        // Runs last, so the presenter starts after the initial tab has been shown.
        startPresenter()

    }

    private fun startPresenter() {
        presenter?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        if(intent.hasExtra("home_tab_launch")) {
            val tab = intent.getSerializableExtra("home_tab_launch") as BottomNavigationPosition
            // Only TRIP_PLANNER and SCHEDULES launch extras are acted on, and every other value is
            // ignored.
            when(tab) {
                BottomNavigationPosition.TRIP_PLANNER -> {
                    // The lookup uses the current selectedTab, not the requested tab. If the trip
                    // planner is already showing, the intent goes to it instead of rebuilding the
                    // tab.
                    val fragment = findFragment(supportFragmentManager, selectedTab)
                    if(fragment is TripPlannerFragment) {
                        fragment.readSearchIntent(intent)
                    } else {
                        selectedTab = BottomNavigationPosition.TRIP_PLANNER
                        // Here the flags update before showTab, so clearDestination only reaches a
                        // trip planner fragment that the fragment manager already holds.
                        updateNavigationState(selectedTab)
                        showTab(selectedTab)
                    }
                }
                BottomNavigationPosition.SCHEDULES -> {
                    selectedTab = BottomNavigationPosition.SCHEDULES
                    updateNavigationState(selectedTab)
                    showTab(selectedTab)
                }
                else -> {
                    // Nothing
                }
            }
        } else {
            // Without the extra, the current tab is shown again. showTab returns early if the
            // fragment is already added, but the flag update still runs, and on TRIP_PLANNER that
            // clears the destination.
            updateNavigationState(selectedTab)
            showTab(selectedTab)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a TripPlannerFragment on the current tab receives forwarded results.
        val fragment = findFragment(supportFragmentManager, selectedTab)
        if (fragment is TripPlannerFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the tab id is saved. restoreSavedTab maps it back with findNavigationPositionById and defaults to
        // TRIP_PLANNER.
        outState?.putInt("keyPositionBottomTab", selectedTab.id)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called back to hide or show the toolbar. false sets it to GONE, so the toolbar takes no
     * space.
     */
    override fun onResult(visibility: Boolean) {
        binding?.toolbar?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        val fragment = findFragment(supportFragmentManager, selectedTab)
        if (fragment is TripPlannerFragment) {
            // Only a trip planner searching on the map consumes the back press, by restoring its
            // search state. Every other case falls through to default back handling.
            if(fragment.searchingOnMap) {
                fragment.restoreSearchState()
            } else {
                super.onBackPressed()
            }
        } else if(fragment is SchedulesFragment) {
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            // findNavigationPositionById maps the clicked view id to a tab. A null view keeps the
            // current tab but still refreshes it.
            selectedTab = findNavigationPositionById(v.id)
        }
        updateNavigationState(selectedTab)
        showTab(selectedTab)
    }

    override fun scheduleFavoriteJob() {
        // Queues FavoriteJobService to run now on any network. mustSchedule throws instead of
        // returning a failure code when scheduling fails.
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))
        val job = dispatcher.newJobBuilder()
                .setService(FavoriteJobService::class.java)
                .setTag("favorite_job_schedule")
                .setTrigger(Trigger.NOW)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build()
        dispatcher.mustSchedule(job)
    }

    /**
     * For each of the four known tabs, exactly one of the four binding flags is set to true. Any
     * other position leaves the flags as they were.
     */
    private fun updateNavigationState(position: BottomNavigationPosition){
        when(position){
            BottomNavigationPosition.TRIP_PLANNER -> {
                val fragment = findFragment(supportFragmentManager, position)
                if (fragment is TripPlannerFragment) {
                    // Called only on a trip planner that can already be found, either by tag or as
                    // a newly created instance.
                    fragment.clearDestination()
                }
                binding?.isTripPlannerSelected = true
                binding?.isPremium = false
                binding?.showCompass = false
                binding?.showDetails = false
            }
            BottomNavigationPosition.RIDER_SAFETY -> {
                binding?.isTripPlannerSelected = false
                binding?.isPremium = true
                binding?.showCompass = false
                binding?.showDetails = false
            }
            BottomNavigationPosition.SCHEDULES -> {
                binding?.isTripPlannerSelected = false
                binding?.isPremium = false
                binding?.showCompass = true
                binding?.showDetails = false
            }
            BottomNavigationPosition.MORE -> {
                binding?.isTripPlannerSelected = false
                binding?.isPremium = false
                binding?.showCompass = false
                binding?.showDetails = true
            }
            else -> {
                // Nothing
            }
        }
    }

    private fun restoreSavedTab(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // If the key is missing, the TRIP_PLANNER id is used.
            selectedTab = findNavigationPositionById(it.getInt("keyPositionBottomTab", BottomNavigationPosition.TRIP_PLANNER.id))
        }
    }

    private fun setupClickListeners() {
        binding?.onClickListener = this
    }

    /**
     * Acts only on a fresh start. The launch extra is cast directly to BottomNavigationPosition.
     */
    private fun selectInitialTab(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val tab = intent.getSerializableExtra("home_tab_launch")
            tab?.let {
                val fromId = tab as BottomNavigationPosition
                selectedTab = fromId
                // showTab runs first and flushes its transactions, so updateNavigationState then
                // finds the added trip planner fragment and clearDestination reaches it.
                showTab(fromId)
                updateNavigationState(fromId)
            }
                    ?: run {
                // With no extra, selectedTab keeps its default of TRIP_PLANNER, so it already
                // matches the tab shown here.
                showTab(BottomNavigationPosition.TRIP_PLANNER)
                updateNavigationState(BottomNavigationPosition.TRIP_PLANNER)
            }
        }
    }

    /**
     * Returns false and changes nothing when the fragment is already added. Otherwise it removes
     * whatever fills the container, builds a presenter for the new fragment, adds or attaches it,
     * and returns true.
     */
    private fun showTab(position: BottomNavigationPosition): Boolean {
        val fragment = findFragment(supportFragmentManager, position)
        if (fragment.isAdded) {
            return false
        }
        removeCurrentFragment()
        // Each tab gets a new repository. The presenter is constructed with the fragment and is
        // not kept by this activity.
        if (fragment is TripPlannerFragment) {
            val networkService = NetworkServiceImpl.factory.create(this.applicationContext)
            val localDS = database?.let { LocalDataSourceImpl.FACTORY.create(RequestParams(), it) }
            val prefsHandler: PreferenceStore = SharedPrefsStore.factory.create(this)
            val graph = DataRepositoryImpl(networkService, localDS, prefsHandler)
            TripPlanPresenter(graph, fragment)
        } else if (fragment is RiderSafetyFragment) {
            val networkService = NetworkServiceImpl.factory.create(this.applicationContext)
            val localDS = database?.let { LocalDataSourceImpl.FACTORY.create(RequestParams(), it) }
            val prefsHandler: PreferenceStore = SharedPrefsStore.factory.create(this)
            val graph = DataRepositoryImpl(networkService, localDS, prefsHandler)
            TrackMePresenter(graph, fragment)
        } else if (fragment is SchedulesFragment) {
            val networkService = NetworkServiceImpl.factory.create(this.applicationContext)
            val localDS = database?.let { LocalDataSourceImpl.FACTORY.create(RequestParams(), it) }
            val prefsHandler: PreferenceStore = SharedPrefsStore.factory.create(this)
            val graph = DataRepositoryImpl(networkService, localDS, prefsHandler)
            NearbyStopsPresenter(graph, fragment)
        } else if (fragment is MoreFragment) {
            val prefsHandler: PreferenceStore = SharedPrefsStore.factory.create(this)
            // The settings tab gets a repository with preferences only, with no network or local
            // source.
            SettingsPresenter(DataRepositoryImpl(null, null, prefsHandler), fragment)
        }
        showFragment(fragment, position.getTagOfFragment())
        // Flushes the commits now, so tag lookups right after this call see the new fragment.
        supportFragmentManager.executePendingTransactions()
        return true
    }

    /**
     * Falls back to a new, unadded fragment when no fragment carries the tab's tag. For that
     * fragment isAdded is false, so showTab proceeds.
     */
    private fun findFragment(fragManager: FragmentManager, position: BottomNavigationPosition): Fragment {
        val tag = position.getTagOfFragment()
        return fragManager.findFragmentByTag(tag) ?: position.createFragment()
    }

    private fun removeCurrentFragment() {
        // Removes rather than detaches the fragment, so the old tab's fragment and presenter are
        // rebuilt the next time that tab is shown.
        supportFragmentManager.findFragmentById(com.fenrofen.mts.R.id.container)?.let {
            supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
        }
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        // A detached fragment is reattached where it was. Anything else is added to the container
        // under the tab's tag, which findFragment relies on.
        if (fragment.isDetached) {
            supportFragmentManager.beginTransaction()
                    .attach(fragment)
                    .commit()
        } else {
            supportFragmentManager.beginTransaction()
                    .add(com.fenrofen.mts.R.id.container, fragment, tag)
                    .commit()
        }
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    override fun showMessage(msg: String, type: String, listener: WarningCallback) {
        showMessageDialog(msg, type, listener)
    }

    /**
     * When the dialog is dismissed, the account-mismatch alert appears, and confirming it opens
     * the login screen.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(this,
                getString(R.string.general_alert_title),
                getString(R.string.account_mismatch),
                getString(R.string.ok),
                object: AlertCallback {
                    override fun onConfirm() {
                        startLoginActivity()
                    }
                })
    }

    private fun startLoginActivity() {
        val intent = Intent(this, LoginActivity::class.java)
        // These flags clear the task, so the login screen replaces the whole back stack. The extra
        // tells the login screen why it was opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("is_account_mismatch", true)
        startActivity(intent)
    }
}
