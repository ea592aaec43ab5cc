/*
 * Gson model with a list of RealTimeRoutes under "routes" and ScheduleAlert entries under
 * "stopAlerts". It is also declared Parcelable.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RealTimeData() : Parcelable {

    @SerializedName("routes")
    var routes: List<RealTimeRoutes>? = null

    @SerializedName("stopAlerts")
    var stopAlerts: List<ScheduleAlert>? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the int 1 goes into the parcel. createFromParcel reads it back and, because it is
     * nonzero, returns a new instance with null lists. A zero at that position yields null
     * instead.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<RealTimeData?> {
        override fun createFromParcel(parcel: Parcel): RealTimeData? {
            return if (parcel.readInt() != 0)
                RealTimeData()
            else null
        }

        override fun newArray(size: Int): Array<RealTimeData?> {
            return arrayOfNulls(size)
        }
    }

}
