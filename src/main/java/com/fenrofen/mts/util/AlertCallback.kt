/*
 * One-method callback that AlertDialogHelper.showAlert fires from its positive button.
 */
package com.fenrofen.mts.util

interface AlertCallback {
    fun onConfirm()
}
