/*
 * Callback delivering a single message string, which may be null.
 */
package com.fenrofen.mts.ui.common.dialog

interface MessageCallback {
    fun onMessage(message: String?)
}
