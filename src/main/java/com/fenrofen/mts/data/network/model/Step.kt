/*
 * Holds one step of route directions, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order. The nested Alert and StepPolyline values go
 * through their own Parcelable code, and route alerts travel as a list. A new field must be added
 * at the same position in both methods.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor lets Gson create instances, and the Parcel constructor
 * delegates to it before filling the fields.
 */
class Step() : Parcelable {

    @SerializedName("travelMode")
    @Expose
    var travelMode: String? = null
    @SerializedName("distance")
    @Expose
    var distance: String? = null
    @SerializedName("duration")
    @Expose
    var duration: String? = null
    @SerializedName("htmlInstructions")
    @Expose
    var htmlInstructions: String? = null
    @SerializedName("arrivalStop")
    @Expose
    var arrivalStop: String? = null
    @SerializedName("departureStop")
    @Expose
    var departureStop: String? = null
    @SerializedName("vehicleType")
    @Expose
    var vehicleType: String? = null
    @SerializedName("numStops")
    @Expose
    var numStops: Int? = null
    @SerializedName("routeNo")
    @Expose
    var routeNo: String? = null
    @SerializedName("headSign")
    @Expose
    var headSign: String? = null
    @SerializedName("arrivalTime")
    @Expose
    var arrivalTime: String? = null
    @SerializedName("departureTime")
    @Expose
    var departureTime: String? = null
    @SerializedName("stopAlert")
    @Expose
    var stopAlert: Alert? = null
    @SerializedName("polyline")
    @Expose
    var polyline: StepPolyline? = null
    /**
     * The JSON key is the singular "routeAlert" while the property name is plural, so renaming the
     * property leaves the key unchanged.
     */
    @SerializedName("routeAlert")
    @Expose
    var routeAlerts: ArrayList<Alert>? = null

    /**
     * Reads must follow writeToParcel exactly, because a Parcel has no field names: one
     * out-of-place read shifts every later value.
     */
    constructor(parcel: Parcel): this() {
        travelMode = parcel.readString()
        distance = parcel.readString()
        duration = parcel.readString()
        htmlInstructions = parcel.readString()
        arrivalStop = parcel.readString()
        departureStop = parcel.readString()
        vehicleType = parcel.readString()
        // writeValue records whether numStops was null, so readValue restores null or the number,
        // and the safe cast keeps a null as null.
        numStops = parcel.readValue(Int::class.java.classLoader) as? Int
        routeNo = parcel.readString()
        headSign = parcel.readString()
        arrivalTime = parcel.readString()
        departureTime = parcel.readString()
        stopAlert = parcel.readParcelable(Alert::class.java.classLoader)
        polyline = parcel.readParcelable(StepPolyline::class.java.classLoader)
        // readArrayList returns an untyped list, so the safe cast yields null if it is not an
        // ArrayList; the element types are not checked.
        routeAlerts = parcel.readArrayList(Alert::class.java.classLoader) as? ArrayList<Alert>
    }

    /**
     * The write order here defines the layout that the Parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(travelMode)
        parcel.writeString(distance)
        parcel.writeString(duration)
        parcel.writeString(htmlInstructions)
        parcel.writeString(arrivalStop)
        parcel.writeString(departureStop)
        parcel.writeString(vehicleType)
        parcel.writeValue(numStops)
        parcel.writeString(routeNo)
        parcel.writeString(headSign)
        parcel.writeString(arrivalTime)
        parcel.writeString(departureTime)
        parcel.writeParcelable(stopAlert, flags)
        parcel.writeParcelable(polyline, flags)
        // writeList stores each element as a value tagged with its class, which is why the read
        // side supplies Alert's class loader.
        parcel.writeList(routeAlerts)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android looks up to
     * rebuild parcelled objects.
     */
    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step {
            return Step(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }
}
