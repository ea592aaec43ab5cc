package com.fenrofen.mts.ui.home.listener

import com.fenrofen.mts.ui.common.dialog.WarningCallback

interface OnErrorListener {
    fun showMessage(msg: String, type: String, listener: WarningCallback)
}
