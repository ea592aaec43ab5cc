/*
 * Shared helpers for the schedules tests: intents the app sends, access to Home's Schedules tab
 * and to maps, a connectivity switch, favourite cleanup, and readers for bindings, dialogs, list
 * rows and view texts. Every wait goes through Backend.idleUntil, so a helper returns only once
 * the awaited view or object exists. Helpers that return a single item call single(), which fails
 * when none or several match.
 */
package com.fenrofen.mts.schedules

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.ConnectivityManager
import android.databinding.ViewDataBinding
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.model.*
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.schedules.activity.*
import com.fenrofen.mts.ui.schedules.calendar.SchedulesFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/** The intent SchedulesFragment sends for a tapped stop marker. */
fun stopIntent(context: Context, id: String = "75102", name: String = "Broadway & 5th Ave") =
    Intent(context, RealTimeActivity::class.java).putExtra("screen_launch_from", 1).putExtra("search_model",
        SearchModel(false, "$name #$id", LatLng(32.7154, -117.1601), "$name #$id", TYPE.FAVORITE, "MTS_$id", null, 3, null, 3, 0))

/** The intent BusMapActivity sends for a route row. */
fun routeIntent(route: String = "2", name: String = "North Park - Downtown") = Intent(RuntimeEnvironment.getApplication(), RouteAllStopsActivity::class.java)
    .putExtra("search_model", SearchModel(false, "Route $route | $name", null, name, TYPE.SEARCH_ITEM, "MTS_$route", null, 2, null, 3, 0))

/** Home's Schedules tab. */
fun openSchedulesTab(): Pair<HomeActivity, SchedulesFragment> {
    // setup() takes the activity through create, start and resume.
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.findViewById<View>(R.id.navigation_schedules).performClick()
    // The tab switch posts its fragment work; idling runs it before the fragment is looked up.
    shadowOf(Looper.getMainLooper()).idle()
    return home to home.supportFragmentManager.fragments.filterIsInstance<SchedulesFragment>().single()
}

/** The map of a screen's SupportMapFragment (the stand-in hands it over on the main looper). */
fun mapOf(fragments: FragmentManager): GoogleMap {
    // getMapAsync answers through a callback, so the map is captured in a local variable and
    // waited for.
    var map: GoogleMap? = null
    (fragments.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
    Backend.idleUntil { map != null }
    return map!!
}

/** Takes the network away (the app's connectivity check then fails every call); the result brings it back. */
fun goOffline(): () -> Unit {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val cm = shadowOf(manager)
    // The current network info is kept so the returned lambda restores that same value.
    val online = manager.activeNetworkInfo
    cm.setActiveNetworkInfo(null)
    return { cm.setActiveNetworkInfo(online) }
}

/**
 * Each call makes a new single-thread executor and blocks on get() until the query returns; a
 * failure inside the query is rethrown wrapped in ExecutionException.
 */
fun <T> db(query: () -> T): T = Executors.newSingleThreadExecutor().submit(query).get() // Room refuses the main thread

/** The app's database is a process-wide singleton: each test starts without favourites. */
fun clearFavorites() = db { MtsDatabase.getDatabase(RuntimeEnvironment.getApplication()).cacheDao.deleteAllFavorites() }

/**
 * The first child of the content frame is the layout inflated through data binding. getBinding
 * gives null for a view that is not bound, and the !! then throws.
 */
fun <T : ViewDataBinding> bindingOf(activity: Activity): T =
    DataBindingUtil.getBinding<T>((activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))!!

/**
 * Waits for a DialogFragment whose view exists, then requires exactly one DialogFragment among the
 * activity's fragments.
 */
fun dialogIn(activity: FragmentActivity): DialogFragment {
    Backend.idleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
    return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
}

/**
 * Only rows currently laid out are returned, in child order; rows scrolled off the screen are
 * absent.
 */
fun rows(list: RecyclerView): List<View> {
    Backend.idleUntil { list.childCount > 0 }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // pending row bindings
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/**
 * Depth-first collection of the text of every TextView, subclasses such as Button included; other
 * leaf views add nothing. For example, a row holding a title TextView and a layout with two
 * TextViews yields the title, then the other two texts.
 */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
