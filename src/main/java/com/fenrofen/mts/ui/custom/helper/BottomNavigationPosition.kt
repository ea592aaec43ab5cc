/*
 * Pairs each bottom-navigation tab with its index and its menu item resource id, in tab order 0 to
 * 3.
 */
package com.fenrofen.mts.ui.custom.helper

import com.fenrofen.mts.R

enum class BottomNavigationPosition(val position: Int, val id: Int) {
    RIDER_SAFETY(0, R.id.navigation_rider_safety),
    TRIP_PLANNER(1, R.id.navigation_trip_planner),
    SCHEDULES(2, R.id.navigation_schedules),
    MORE(3, R.id.navigation_more)
}
