package com.fenrofen.mts.ui.splash

import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

/**
 * The Contract for Splash Activity.
 */

interface SplashContract {

    /**
     * SplashActivity receives its presenter through setPresenter.
     */
    interface SplashView : ValueListener<SplashPresenter>

    /**
     * SplashActivity queries this once, after the splash delay, to choose a route.
     */
    interface SplashPresenter : SimpleCallback {

        fun setFirstRun(isFirstRun: Boolean)

        fun hasActiveTrip() : Boolean

        fun isLoggedIn(): Boolean
    }
}
