/*
 * Pairs the help list view and presenter; loadHelp takes a flag for a webview-driven load. The
 * view can show the full list, a filtered list that may be null, or one detail text.
 */
package com.fenrofen.mts.ui.more.contracts

import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface HelpContract {
    interface HelpView : ValueListener<HelpPresenter> {
        fun showProgress(show: Boolean)
        fun showHelpList(list: List<Help>)
        fun showError(message: String?)
        fun showFilteredHelp(list: List<Help>?)
        fun showDetail(detail: String?)
    }

    interface HelpPresenter : SimpleCallback {
        fun loadHelp(isLoadFromWebView: Boolean)
    }
}
