/*
 * Callback reporting a changed position as the selected item's Int.
 */
package com.fenrofen.mts.ui.common.dialog

interface PositionCallback {
    fun onPositionChanged(selectedItem: Int)
}
