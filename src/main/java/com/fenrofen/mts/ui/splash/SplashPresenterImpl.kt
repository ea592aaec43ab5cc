/*
 * Answers the splash screen's questions by reading flags from DataRepository and writes the
 * first-run choice through setGuestUser; it keeps no state beyond the view and repository.
 */
package com.fenrofen.mts.ui.splash

import com.fenrofen.mts.data.DataRepository

class SplashPresenterImpl constructor(private val view: SplashContract.SplashView, private val dataManager: DataRepository) :
        SplashContract.SplashPresenter {

    override fun onDone() {

    }

    override fun setFirstRun(isFirstRun: Boolean) {
        dataManager.setGuestUser(isFirstRun)
    }

    override fun isLoggedIn(): Boolean {
        return dataManager.isGuestUser
    }

    override fun hasActiveTrip(): Boolean {
        return dataManager.isUserLoggedIn
    }

}
