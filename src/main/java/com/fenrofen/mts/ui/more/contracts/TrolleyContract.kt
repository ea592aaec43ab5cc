/*
 * Pairs a trolley lines view with a presenter that has a single loadTrolleyLines call. The view
 * offers progress, error and clear calls, plus display of a whole TrolleyLineResponse.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.TrolleyLineResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface TrolleyContract {
    interface TrolleyView : ValueListener<TrolleyPresenter> {
        fun showError(message: String?)
        fun showTrolleyLines(response: TrolleyLineResponse)
        fun showProgress(show: Boolean)
        fun clearLines()
    }

    interface TrolleyPresenter : SimpleCallback {
        fun loadTrolleyLines()
    }
}
