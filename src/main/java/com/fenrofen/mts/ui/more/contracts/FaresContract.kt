/*
 * Pairs the fares-and-passes view and presenter. Besides loadFares, the presenter accepts a loaded
 * response through handleFares and a failure text through handleError. showFares takes a nullable
 * response, while showPasses requires one.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface FaresContract {
    interface FaresView : ValueListener<FaresPresenter> {
        fun showFares(response: FaresAndPassesResponse?)
        fun showProgress(show: Boolean)
        fun showPasses(response: FaresAndPassesResponse)
        fun showError(message: String?)
        fun showMessage(message: String?)
    }

    interface FaresPresenter : SimpleCallback {
        fun loadFares()
        fun handleFares(response: FaresAndPassesResponse?)
        fun handleError(message: String)
    }
}
