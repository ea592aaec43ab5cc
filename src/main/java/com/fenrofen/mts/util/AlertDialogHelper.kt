/*
 * Shows modal alert and confirm dialogs built with AlertDialog.Builder. Each button press is
 * forwarded to the caller's callback.
 */
package com.fenrofen.mts.util

import android.content.Context
import android.support.v7.app.AlertDialog

object AlertDialogHelper {

    fun showAlert(context: Context?, title: String, message: String, positiveText: String, callback: AlertCallback) {
        // A null context shows nothing, and the callback never fires. The dialog can't be
        // cancelled, so pressing a button is the only way to close it.
        if (context == null) return
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText) { _, _ -> callback.onConfirm() }
                .show()
    }

    /**
     * Positive calls onConfirm and negative calls onCancel.
     */
    fun showConfirm(context: Context?, title: String, message: String, positiveText: String, negativeText: String,
                    callback: ConfirmCallback) {
        if (context == null) return
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText) { _, _ -> callback.onConfirm() }
                .setNegativeButton(negativeText) { _, _ -> callback.onCancel() }
                .show()
    }
}
