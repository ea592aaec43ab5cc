/*
 * A search result or favorite entry holding an address, a position, a name, a type, a place id and
 * several optional integer flags. It is written to and read from a Parcel by hand. Each nullable
 * field is stored as a presence int followed by its value only when present, and the two methods
 * must keep the same field order.
 */
package com.fenrofen.mts.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class SearchModel(var isFavorite : Boolean?, var address : String?, var
latLng : LatLng?, var name : String?,
                       var type : TYPE, var placeid:String?,
                       var favoriteId : Int?,var favoriteType : Int?,
                       var showMore : Int?,var transitType : Int?, var status : Int = 0):
    Parcelable {

    override fun describeContents(): Int = 0

    /**
     * For nullable fields, apply returns the non-null receiver, so the elvis writeInt(0) runs only
     * when the field is null. For example, isFavorite = false writes 1 then 0, while null writes a
     * single 0.
     */
    override fun writeToParcel(parcel : Parcel, flags : Int) = with(parcel){
        isFavorite?.apply {
            writeInt(1)
            writeInt(if (this) 1 else 0)
        } ?: writeInt(0)
        writeString(address)
        latLng?.apply {
            writeInt(1)
            // Inside apply, this is the LatLng, so the point writes itself. createFromParcel reads
            // it back with LatLng.CREATOR.
            writeToParcel(parcel,0)
        } ?: writeInt(0)
        writeString(name)
        // The enum is stored by its name. On reading, valueOf throws if the name no longer matches
        // a TYPE constant.
        writeString(type.name)
        writeString(placeid)
        favoriteId?.apply {
            writeInt(1)
            writeInt(this)
        } ?: writeInt(0)
        favoriteType?.apply {
            writeInt(1)
            writeInt(this)
        } ?: writeInt(0)
        showMore?.apply {
            writeInt(1)
            writeInt(this)
        } ?: writeInt(0)
        transitType?.apply {
            writeInt(1)
            writeInt(this)
        } ?: writeInt(0)
        // status is non-null, so it is written without a presence flag.
        writeInt(status)
    }


    companion object CREATOR : Parcelable.Creator<SearchModel> {
        /**
         * Arguments are evaluated in order, matching the write order. A flag of 0 yields null, and
         * otherwise the value follows. For isFavorite, flag 1 then 0 gives false.
         */
        override fun createFromParcel(parcel : Parcel) : SearchModel = with(parcel){
            SearchModel(
                    readInt().run { if(this != 0) readInt() != 0 else null },
                    readString(),
                    readInt().run { if(this != 0) LatLng.CREATOR.createFromParcel(parcel) else  null},
                    readString(),
                     TYPE.valueOf(readString()!!),
                    readString(),
                    readInt().run { if(this != 0) readInt()  else  null},
                    readInt().run { if(this != 0) readInt()  else  null},
                    readInt().run { if(this != 0) readInt()  else  null},
                    readInt().run { if(this != 0) readInt()  else  null},
                    readInt())
        }

        override fun newArray(size : Int) : Array<SearchModel?> = arrayOfNulls(size)
    }
}
