/*
 * Describes one route with its "id", "name", "obaId", a Long "serviceDate" and a list of
 * RealTimeSchedules. Gson fills each of these and leaves it null when its key is absent. The
 * Parcelable methods follow the same marker-int pattern as RealTimeData.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RealTimeRoutes() : Parcelable {

    @SerializedName("schedules")
    var schedules: ArrayList<RealTimeSchedules>? = null

    @SerializedName("id")
    var id: String? = null


    @SerializedName("name")
    var name: String? = null

    @SerializedName("obaId")
    var obaId: String? = null

    @SerializedName("serviceDate")
    var serviceDate: Long? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the marker int 1, which createFromParcel tests so that it returns a fresh
     * default RealTimeRoutes rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<RealTimeRoutes?> {
        override fun createFromParcel(parcel: Parcel): RealTimeRoutes? {
            return if (parcel.readInt() != 0)
                RealTimeRoutes()
            else null
        }

        override fun newArray(size: Int): Array<RealTimeRoutes?> {
            return arrayOfNulls(size)
        }
    }

}
