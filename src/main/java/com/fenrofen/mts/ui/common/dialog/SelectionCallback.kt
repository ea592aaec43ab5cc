/*
 * Callback for item selection, check changes and enable toggles by index.
 */
package com.fenrofen.mts.ui.common.dialog

interface SelectionCallback {
    fun onSelected(selectedItem: Int)
    fun onCheckChanged(selectedItem: Int, isChecked: Boolean)
    fun onToggled(selectedItem: Int, isEnabled: Boolean)
}
