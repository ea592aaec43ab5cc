/*
 * Callback reporting a success flag together with a non-null message.
 */
package com.fenrofen.mts.ui.common.dialog

interface ResultCallback {
    fun onResult(success: Boolean, message: String)
}
