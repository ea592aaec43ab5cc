/*
 * Holds a route step's encoded polyline points and color, filled by Gson and parcelled as two
 * strings. The Parcel constructor reads points then color, matching the order in which
 * writeToParcel writes them. Either value may be null, since writeString and readString carry null
 * through.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StepPolyline() : Parcelable {

    @SerializedName("points")
    @Expose
    var points: String? = null
    @SerializedName("color")
    @Expose
    var color: String? = null

    constructor(parcel: Parcel) : this() {
        points = parcel.readString()
        color = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(points)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StepPolyline> {
        override fun createFromParcel(parcel: Parcel): StepPolyline {
            return StepPolyline(parcel)
        }

        override fun newArray(size: Int): Array<StepPolyline?> {
            return arrayOfNulls(size)
        }
    }
}
