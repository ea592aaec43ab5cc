/*
 * Pairs an alerts view with a presenter that has a single loadAlerts call. The view offers
 * progress, error and clear calls, plus display of a whole AlertResponse.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface AlertsContract {
    interface AlertsView : ValueListener<AlertsPresenter> {
        fun showAlerts(alertResponse: AlertResponse)
        fun showError(message: String?)
        fun showProgress(show: Boolean)
        fun clearAlerts()
    }

    interface AlertsPresenter : SimpleCallback {
        fun loadAlerts()
    }
}
