/*
 * Gson model combining a stop's alerts with its schedule data.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class ScheduleForStopData {
	@SerializedName("alerts")
	var alert: List<ScheduleAlert>? = null
	@SerializedName("scheduleData")
	var scheduleData: ScheduleData? = null
}
