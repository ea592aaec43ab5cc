/*
 * Two-method callback that AlertDialogHelper.showConfirm fires from its positive and negative
 * buttons.
 */
package com.fenrofen.mts.util

interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}
