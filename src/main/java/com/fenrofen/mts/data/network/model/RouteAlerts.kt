/*
 * Gson model holding separate alert lists for a route and for a stop.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class RouteAlerts {
	@SerializedName("routeAlert")
	var routeAlert: List<ScheduleAlert>? = null
	@SerializedName("stopAlert")
	var stopAlert: List<ScheduleAlert>? = null
}
