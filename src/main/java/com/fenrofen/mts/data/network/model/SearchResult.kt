/*
 * Wraps the "searchresult" JSON list of schedule search entries, or null when absent.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class SearchResult {

    @SerializedName("searchresult")
    var searchresult: List<ScheduleSearchData>? = null

}
