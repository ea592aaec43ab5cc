/*
 * Receives an item position when that item is selected or removed.
 */
package com.fenrofen.mts.ui.more.listener

interface ItemListener {
    fun onItemSelected(position: Int)
    fun onItemRemoved(position: Int)
}
