/*
 * Request body holding a list of PollingLocation entries; with no @SerializedName, Gson uses the
 * property name "locations" as the key.
 */
package com.fenrofen.mts.data.network.model

class PostLocationRequest {
    var locations: ArrayList<PollingLocation>? = null
}
