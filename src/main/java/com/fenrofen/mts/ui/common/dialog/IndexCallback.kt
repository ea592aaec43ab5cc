/*
 * Callback reporting a new index value as a plain Int argument.
 */
package com.fenrofen.mts.ui.common.dialog

interface IndexCallback {
    fun onIndexChanged(index: Int)
}
