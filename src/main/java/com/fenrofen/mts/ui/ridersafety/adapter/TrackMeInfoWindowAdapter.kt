/*
 * Supplies the body of a map marker's info window. getInfoWindow returns null so the map keeps its
 * default frame, and getInfoContents inflates a text layout showing the marker title in the
 * roboto_medium typeface.
 */
package com.fenrofen.mts.ui.ridersafety.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TextViewBinding
import com.fenrofen.mts.util.AppUtils

class TrackMeInfoWindowAdapter(private val context: Context): GoogleMap.InfoWindowAdapter {


    override fun getInfoContents(marker: Marker?): View? {
        // A new view is inflated on every call, with no parent, because the map draws it.
        val view = DataBindingUtil.inflate<TextViewBinding>(LayoutInflater.from(context), R.layout.track_me_info_window, null, false)

        view.tvMsg.text = marker?.title
        view.tvMsg.typeface = AppUtils.getTypeface(context, context.getString(R.string.roboto_medium))
        return view.root
    }

    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }
}
