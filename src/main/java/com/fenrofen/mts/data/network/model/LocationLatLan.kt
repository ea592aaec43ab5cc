/*
 * Holds a latitude and longitude that Gson reads from the JSON keys "lat" and "lng", both null
 * until set. The class also implements Parcelable so it can be put into an Intent or Bundle.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationLatLan() : Parcelable {
    @Expose
    @SerializedName("lat")
    var lat: Double? = null
    @Expose
    @SerializedName("lng")
    var lng: Double? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks up a static
     * field with exactly that name when it rebuilds objects.
     */
    companion object CREATOR : Parcelable.Creator<LocationLatLan> {
        override fun createFromParcel(parcel: Parcel): LocationLatLan {
            return LocationLatLan(parcel)
        }

        override fun newArray(size: Int): Array<LocationLatLan?> {
            return arrayOfNulls(size)
        }
    }

}
