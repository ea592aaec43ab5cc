package com.fenrofen.mts.util

import com.google.android.gms.maps.model.LatLng

object AppDefaults {

    /** Downtown San Diego, shown until a location is known. */
    fun defaultLatLng(): LatLng = LatLng(32.7157, -117.1611)

    object Dimensions {
        fun peekHeight(): Int = DimensionUtils.dpToPx(200)
        val toolbarHeight: Int get() = DimensionUtils.dpToPx(56)
    }
}
