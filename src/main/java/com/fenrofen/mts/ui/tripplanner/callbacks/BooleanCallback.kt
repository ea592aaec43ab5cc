/*
 * Declares a single-method listener that receives one boolean outcome as isCompleted.
 */
package com.fenrofen.mts.ui.tripplanner.callbacks

interface BooleanCallback {
    fun onResult(isCompleted: Boolean)
}
