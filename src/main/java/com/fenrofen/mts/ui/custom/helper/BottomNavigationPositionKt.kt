/*
 * Maps bottom-navigation menu ids to tab positions, and each position to a new fragment and its
 * tag. A caller can resolve a selected id with findNavigationPositionById, then use createFragment
 * and getTagOfFragment to get the fragment to show and the tag to store it under.
 */
package com.fenrofen.mts.ui.custom.helper

import android.support.v4.app.Fragment
import com.fenrofen.mts.ui.more.fragment.MoreFragment
import com.fenrofen.mts.ui.ridersafety.dialog.RiderSafetyFragment
import com.fenrofen.mts.ui.schedules.calendar.SchedulesFragment
import com.fenrofen.mts.ui.tripplanner.dialogs.TripPlannerFragment

fun findNavigationPositionById(id: Int): BottomNavigationPosition {
    // An id that matches no tab falls back to RIDER_SAFETY instead of failing.
    return when (id) {
        BottomNavigationPosition.RIDER_SAFETY.id -> BottomNavigationPosition.RIDER_SAFETY
        BottomNavigationPosition.TRIP_PLANNER.id -> BottomNavigationPosition.TRIP_PLANNER
        BottomNavigationPosition.SCHEDULES.id -> BottomNavigationPosition.SCHEDULES
        BottomNavigationPosition.MORE.id -> BottomNavigationPosition.MORE
        else -> BottomNavigationPosition.RIDER_SAFETY
    }
}

fun BottomNavigationPosition.createFragment(): Fragment {
    // Builds a new fragment on every call. MORE uses create(), while the other three use
    // newInstance().
    return when (this) {
        BottomNavigationPosition.RIDER_SAFETY -> RiderSafetyFragment.newInstance()
        BottomNavigationPosition.TRIP_PLANNER -> TripPlannerFragment.newInstance()
        BottomNavigationPosition.SCHEDULES -> SchedulesFragment.newInstance()
        BottomNavigationPosition.MORE -> MoreFragment.create()
    }
}

fun BottomNavigationPosition.getTagOfFragment(): String {
    // Each tab gets its own fixed string from FragmentTags, so its fragment can be found again by
    // tag.
    return when (this) {
        BottomNavigationPosition.RIDER_SAFETY -> FragmentTags.getTagForRiderSafetyFragment()
        BottomNavigationPosition.TRIP_PLANNER -> FragmentTags.getTagForTripPlannerFragment()
        BottomNavigationPosition.SCHEDULES -> FragmentTags.getTagForScheduleFragment()
        BottomNavigationPosition.MORE -> FragmentTags.getTagForMoreFragment()
    }
}
