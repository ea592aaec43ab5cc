/*
 * Backs a ViewPager with one RealTimeFragment per route, each configured with the current stop id,
 * stop name, direction and the shared MessageCallback. When there is more than one route, the
 * first tab is titled as the all-routes page, and the others take their route id. getItemPosition
 * returns POSITION_NONE, so after updateRoutes the pager discards its existing pages and builds
 * new fragments from the new fields.
 */
package com.fenrofen.mts.ui.schedules.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.fenrofen.mts.R
import com.fenrofen.mts.data.network.model.RealTimeRoutes
import com.fenrofen.mts.ui.common.dialog.MessageCallback
import com.fenrofen.mts.ui.schedules.calendar.RealTimeFragment

class RouteTabsAdapter(
    fragmentManager: FragmentManager,
    private var list: List<RealTimeRoutes>,
    private var stopId: String,
    private var stopName: String?,
    private val listener: MessageCallback,
    private val context: Context,
    private var direction: Int
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * A new fragment is built whenever the pager asks for a page. It takes the field values
     * current at that moment, which is how updateRoutes reaches new pages.
     */
    override fun getItem(position: Int): Fragment {
        return RealTimeFragment().apply {
            configure(list[position], stopId, stopName, listener, direction)
        }
    }

    override fun getCount(): Int = list.size

    /**
     * With 3 routes, tab 0 gets the all_route string and tabs 1 and 2 get route titles; with a
     * single route, tab 0 gets its route title. An id containing "Line" is used as it is, and a
     * null id becomes the text "null".
     */
    override fun getPageTitle(position: Int): CharSequence = when {
        list.size > 1 && position == 0 -> {
            context.getString(R.string.all_route)
        }
        else -> {
            (list[position].id?.let {
                if (!it.contains("Line", true))
                    String.format(context.getString(R.string.route), list[position].id)
                else list[position].id.toString()
            } ?: list[position].id.toString())
        }
    }

    /**
     * Marking every page as changed makes notifyDataSetChanged rebuild all fragments instead of
     * reusing ones configured for the old stop or direction.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE

    fun updateRoutes(
        list: List<RealTimeRoutes>,
        stopId: String,
        direction: Int,
        stopName: String
    ) {
        this.list = list
        this.stopId = stopId
        this.stopName = stopName
        this.direction = direction
        this.notifyDataSetChanged()
    }
}
