/*
 * Pairs a favorite-job scheduler that receives its home presenter with a presenter that can be
 * started.
 */
package com.fenrofen.mts.ui.home.contract

import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface HomeContract {

    interface HomeJobScheduler : ValueListener<HomePresenter> {
        fun scheduleFavoriteJob()
    }

    interface HomePresenter : SimpleCallback {
        fun start()
    }
}
