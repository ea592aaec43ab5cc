package com.fenrofen.mts.util

import android.graphics.drawable.Drawable
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

/**
 * Binding adapters the generated bindings call: fonts are "regular", "medium" or "bold" (AppUtils.getTypeface).
 */
object FontUtils {

    @JvmStatic
    fun setFont(view: TextView, font: String) {
        view.typeface = AppUtils.getTypeface(view.context, font)
    }

    @JvmStatic
    fun setFont(view: TextInputLayout, font: String) {
        view.setTypeface(AppUtils.getTypeface(view.context, font))
    }

    @JvmStatic
    fun setIcon(view: ImageView, drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /** Sets the list's top padding to value dp. */
    @JvmStatic
    fun bindRecyclerView(view: RecyclerView, value: Int) {
        val top = (value * view.resources.displayMetrics.density).toInt()
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }
}
