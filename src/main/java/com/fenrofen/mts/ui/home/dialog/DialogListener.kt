/*
 * Asks an implementer to show a warning dialog that reports to a WarningCallback.
 */
package com.fenrofen.mts.ui.home.dialog

import com.fenrofen.mts.ui.common.dialog.WarningCallback

interface DialogListener {
    //Shows Alert Warning Dialog
    fun showMessageDialog(title: String, message: String, warningCallback: WarningCallback)
}
