/*
 * A Gson-mapped trip route carrying times, distances, addresses, endpoint locations, a polyline,
 * cost, steps and a transit description. It is also Parcelable, so a parsed route can be passed
 * between Android components. The Parcel constructor and writeToParcel form a pair that reads and
 * writes the same fields in the same order. CREATOR rebuilds the route through that constructor.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Route() : Parcelable {

    @SerializedName("formattedArrivalTime")
    @Expose
    var formattedArrivalTime: String? = null
    @SerializedName("arrivalTime")
    @Expose
    var arrivalTime: String? = null
    @SerializedName("formatedDepartureTime")
    @Expose
    var formatedDepartureTime: String? = null
    @SerializedName("departureTime")
    @Expose
    var departureTime: String? = null
    @SerializedName("totalDistance")
    @Expose
    var totalDistance: String? = null
    @SerializedName("totalDuration")
    @Expose
    var totalDuration: String? = null
    @SerializedName("totalWalkingDistance")
    @Expose
    var totalWalkingDistance: String? = null
    @SerializedName("endAddress")
    @Expose
    var endAddress: String? = null
    @SerializedName("endLocation")
    @Expose
    var endLocation: LocationLatLan? = null
    @SerializedName("startAddress")
    @Expose
    var startAddress: String? = null
    @SerializedName("startLocation")
    @Expose
    var startLocation: LocationLatLan? = null
    @SerializedName("overviewPolyline")
    @Expose
    var overviewPolyline: OverviewPolyline? = null
    @SerializedName("totalCost")
    @Expose
    var totalCost: String? = null
    @SerializedName("steps")
    @Expose
    var steps: List<Step>? = null
    @SerializedName("transitDescription")
    @Expose
    var transitDescription: TransitDescription? = null

    /**
     * Rebuilds a route from a Parcel by reading fields in exactly the order writeToParcel wrote
     * them. Each read consumes the next value, so any swap, insertion or removal must be made in
     * both methods. Otherwise later fields get shifted bytes or the read fails.
     */
    constructor(parcel: Parcel) : this() {
        formattedArrivalTime = parcel.readString()
        arrivalTime = parcel.readString()
        formatedDepartureTime = parcel.readString()
        departureTime = parcel.readString()
        totalDistance = parcel.readString()
        totalDuration = parcel.readString()
        totalWalkingDistance = parcel.readString()
        endAddress = parcel.readString()
        // Nested Parcelables are read with their own class's loader so that Android can find their
        // CREATOR. A null written by writeParcelable comes back as null.
        endLocation = parcel.readParcelable(LocationLatLan::class.java.classLoader)
        startAddress = parcel.readString()
        startLocation = parcel.readParcelable(LocationLatLan::class.java.classLoader)
        overviewPolyline = parcel.readParcelable(OverviewPolyline::class.java.classLoader)
        totalCost = parcel.readString()
        steps = parcel.createTypedArrayList(Step.CREATOR)
        transitDescription = parcel.readParcelable(TransitDescription::class.java.classLoader)
    }

    /**
     * Writes the fields in the order that the Parcel constructor reads them back. Strings and
     * nested Parcelables may be null, and the Parcel records that.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedArrivalTime)
        parcel.writeString(arrivalTime)
        parcel.writeString(formatedDepartureTime)
        parcel.writeString(departureTime)
        parcel.writeString(totalDistance)
        parcel.writeString(totalDuration)
        parcel.writeString(totalWalkingDistance)
        parcel.writeString(endAddress)
        parcel.writeParcelable(endLocation, flags)
        parcel.writeString(startAddress)
        parcel.writeParcelable(startLocation, flags)
        parcel.writeParcelable(overviewPolyline, flags)
        parcel.writeString(totalCost)
        // writeTypedList records a null list so that createTypedArrayList in the constructor
        // returns null and not an empty list. Each Step is written through its own writeToParcel.
        parcel.writeTypedList(steps)
        parcel.writeParcelable(transitDescription, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to unparcel a Route and to size arrays of routes.
     */
    companion object CREATOR : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route {
            return Route(parcel)
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }
    }

}
