/*
 * Declares a single-method listener that hands one Long value to its implementer.
 */
package com.fenrofen.mts.ui.tripplanner.callbacks

interface LongCallback {
    fun onValue(value: Long)
}
