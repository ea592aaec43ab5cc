/*
 * Callback signalling completion, or an error with an optional message.
 */
package com.fenrofen.mts.ui.common.dialog

interface LoadCallback {
    fun onFinished()
    fun onError(error: String?)
}
