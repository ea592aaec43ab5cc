/*
 * Gson model wrapping the "schedule" list of trips.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ScheduleData {
    @SerializedName("schedule")
    var schedule: List<Schedule>? = null
}
