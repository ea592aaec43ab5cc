/*
 * Alert callback that takes no action when the rider confirms.
 */
package com.fenrofen.mts.ui.schedules.calendar

import com.fenrofen.mts.util.AlertCallback

internal class NoLiveDataDismissListener : AlertCallback {
    override fun onConfirm() {
    }
}
