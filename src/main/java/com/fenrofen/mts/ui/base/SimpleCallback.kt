/*
 * Callback with a single onDone method that takes no arguments and returns nothing.
 */
package com.fenrofen.mts.ui.base

interface SimpleCallback {
    fun onDone()
}
