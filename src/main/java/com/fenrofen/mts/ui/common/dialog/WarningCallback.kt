/*
 * Callback delivering one non-null warning message string to its listener.
 */
package com.fenrofen.mts.ui.common.dialog

interface WarningCallback {
    fun onWarning(message: String)
}
