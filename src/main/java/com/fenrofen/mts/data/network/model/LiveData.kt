/*
 * Live status of one trip as the server sends it: headsign, last known location, departure flag,
 * arrival status and time, route start and end, transit type, formatted display texts, a status
 * colour and the last update time. The departure flag and transit type arrive as nullable Int, and
 * any missing key leaves its field null.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class LiveData {
    @SerializedName("tripHeadsign")
    var tripHeadsign: String? = null

    @SerializedName("lastKnownLocation")
    var lastKnownLocation: LastKnownLocation? = null

    @SerializedName("isDeparted")
    var isDeparted: Int? = null

    @SerializedName("arrivalStatus")
    var arrivalStatus: String? = null

    @SerializedName("arrivalTime")
    var arrivalTime: String? = null

    @SerializedName("routeEnd")
    var routeEnd: String? = null

    @SerializedName("routeStart")
    var routeStart: String? = null

    @SerializedName("transitType")
    var transitType: Int? = null

    @SerializedName("formattedText1")
    var formattedText1: String? = null

    @SerializedName("formattedText2")
    var formattedText2: String? = null

    @SerializedName("formattedArrivalTime")
    var formattedArrivalTime: String? = null

    @SerializedName("statusColor")
    var statusColor: String? = null

    @SerializedName("lastUpdated")
    var lastUpdated: String? = null
}
