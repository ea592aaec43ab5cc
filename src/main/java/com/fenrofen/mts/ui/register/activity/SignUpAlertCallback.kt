/*
 * Alert callback whose confirm action does nothing, used for failed sign-up responses.
 */
package com.fenrofen.mts.ui.register.activity

import com.fenrofen.mts.util.AlertCallback

class SignUpAlertCallback internal constructor() : AlertCallback {
    override fun onConfirm() {}
}
