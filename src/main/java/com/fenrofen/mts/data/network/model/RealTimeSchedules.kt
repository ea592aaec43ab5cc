/*
 * Models one arrival entry. Gson fills the annotated fields from JSON. serviceDate, routeId,
 * schedulesType, isDeparted and routeObaId have no annotation, so Gson matches them by their
 * property names. Its Parcelable methods pass only a marker int, as RealTimeRoutes does.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RealTimeSchedules() : Parcelable {

    @SerializedName("arrivalTime")
    var arrivalTime: String? = null

    @SerializedName("arrivalStatus")
    var arrivalStatus: String? = null

    @SerializedName("statusColor")
    var statusColor: String? = null

    @SerializedName("tripHeadsign")
    var tripHeadsign: String? = null

    @SerializedName("predicted")
    var predicted: Int? = null

    @SerializedName("formattedArrivalTime")
    var formattedArrivalTime: String? = null

    @SerializedName("formattedText1")
    var formattedText1: String? = null

    @SerializedName("formattedText2")
    var formattedText2: String? = null

    var serviceDate: Long? = null

    var routeId: String? = null

    /**
     * A non-null Int that defaults to 0, unlike the nullable fields around it. Gson builds the
     * object through the no-argument constructor, so a missing key leaves it at 0.
     */
    var schedulesType = 0

    var isDeparted: Int? = null

    var routeObaId: String? = null

    @SerializedName("tripId")
    var tripId: String? = null

    @SerializedName("transitType")
    var transitType: Int? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<RealTimeSchedules?> {
        /**
         * Returns a new default instance when the int read is nonzero and null when it is zero, so
         * arrays rebuilt from parcels can hold null entries.
         */
        override fun createFromParcel(parcel: Parcel): RealTimeSchedules? {
            return if (parcel.readInt() != 0)
                RealTimeSchedules()
            else null
        }

        override fun newArray(size: Int): Array<RealTimeSchedules?> {
            return arrayOfNulls(size)
        }
    }

}
