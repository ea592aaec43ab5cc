/*
 * Converts dp to pixels using system density, rounding: 10dp at 1.5 gives 15.
 */
package com.fenrofen.mts.util

import android.content.res.Resources

object DimensionUtils {

    fun dpToPx(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
