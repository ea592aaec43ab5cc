/*
 * Carries a single "points" string read by Gson, and passes it through a Parcel by writing and
 * reading that one string.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverviewPolyline() : Parcelable {
    @Expose
    @SerializedName("points")
    var points: String? = null

    /**
     * Reads exactly what writeToParcel writes, one string. Any field added later must be written
     * and read in the same order in both places. A null points value survives the round trip.
     */
    constructor(parcel: Parcel) : this() {
        points = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OverviewPolyline> {
        override fun createFromParcel(parcel: Parcel): OverviewPolyline {
            return OverviewPolyline(parcel)
        }

        override fun newArray(size: Int): Array<OverviewPolyline?> {
            return arrayOfNulls(size)
        }
    }

}
