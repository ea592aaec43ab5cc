/*
 * Holds a transit description's name and time, filled by Gson and parcelled as two nullable
 * strings. The Parcel format puts time first and name second, which is the reverse of the
 * declaration order. writeToParcel and the Parcel constructor both use this time-then-name order,
 * and any change must be made to both.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TransitDescription() : Parcelable {

    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("time")
    @Expose
    var time: String? = null

    constructor(parcel: Parcel) : this() {
        time = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransitDescription> {
        override fun createFromParcel(parcel: Parcel): TransitDescription {
            return TransitDescription(parcel)
        }

        override fun newArray(size: Int): Array<TransitDescription?> {
            return arrayOfNulls(size)
        }
    }
}
