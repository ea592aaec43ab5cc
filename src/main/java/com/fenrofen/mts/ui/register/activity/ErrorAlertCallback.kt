/*
 * Alert callback whose confirm action does nothing, used for registration error alerts.
 */
package com.fenrofen.mts.ui.register.activity

import com.fenrofen.mts.util.AlertCallback

class ErrorAlertCallback internal constructor() : AlertCallback {
    override fun onConfirm() {}
}
