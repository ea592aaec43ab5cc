/*
 * Holds one fixed tag string for each main tab fragment and returns each through its own getter.
 * The strings are private, and no code here changes them.
 */
package com.fenrofen.mts.ui.custom.helper

object FragmentTags {
    private var schedulesTag = "SchedulesFragment"
    private var tripPlannerTag = "TripPlannerFragment"
    private var moreTag = "MoreFragment"
    private var riderSafetyTag = "RiderSafetyFragment"

    fun getTagForScheduleFragment(): String {
        return schedulesTag
    }

    fun getTagForTripPlannerFragment(): String {
        return tripPlannerTag
    }

    fun getTagForMoreFragment(): String {
        return moreTag
    }

    fun getTagForRiderSafetyFragment(): String {
        return riderSafetyTag
    }
}
