/*
 * Gson-mapped payload of a trip search, holding the route list and footer text; either stays null
 * when the JSON omits it.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TripResultsData {
    @Expose
    @SerializedName("routes")
    val routes: List<Route>? = null
    @Expose
    @SerializedName("footerText")
    val footerText: String? = null
}
