/*
 * Shows the splash layout for a fixed delay, then chooses where the app goes next. onCreate
 * applies the saved language, wires a SplashPresenterImpl backed by a preferences-based
 * repository, and schedules navigation. When the delay ends, the presenter's two flags pick a
 * branch. Each branch opens HomeActivity and finishes the splash, and the active-trip branch may
 * first restart the trip location service.
 */
package com.fenrofen.mts.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.fenrofen.mts.R
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.util.LocaleHelper
import com.fenrofen.mts.util.PreferenceHelper

class SplashActivity : AppCompatActivity(), SplashContract.SplashView {

    /**
     * Null until onCreate installs it; the delayed task treats a missing presenter as both flags
     * false.
     */
    private var presenter: SplashContract.SplashPresenter? = null
        private set

    override fun setPresenter(presenter: SplashContract.SplashPresenter?) {
        this.presenter = presenter
    }

    override fun onDismiss() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val language = PreferenceHelper.get("key_language", "en", this)
        setPresenter(SplashPresenterImpl(this, DataRepositoryImpl(null, null, SharedPrefsStore(this))))
        LocaleHelper.setLocale(this, language)
        scheduleNavigation()
    }

    private fun scheduleNavigation() {
        val splashDelay = getSplashDelay()

        // Handler() binds to the calling thread's looper, here the main thread from onCreate, so
        // the task runs on the UI thread after splashDelay, 2000 ms.
        Handler().postDelayed({
            val hasActiveTrip = presenter?.hasActiveTrip() ?: false
            val isLoggedIn = presenter?.isLoggedIn() ?: false

            if (hasActiveTrip) {
                // Both values come from a fresh SharedPrefsStore; a null or empty id skips the
                // service but still opens HomeActivity.
                val myTripId = SharedPrefsStore.factory.create(this@SplashActivity).myTripId
                val shareLink = SharedPrefsStore.factory.create(this@SplashActivity).myTripIdSharableLink
                // Resume location sharing for a trip that was still running
                if (myTripId != null && myTripId.isNotEmpty()) {
                    val intent = Intent(this@SplashActivity, TripLocationUpdateService::class.java)
                    intent.action = "ACTION_START_FOREGROUND_SERVICE"
                    intent.putExtra("my_trip_id", myTripId)
                    intent.putExtra("my_trip_id_sharable_link", shareLink)
                    startService(intent)
                }
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intent)
                // finish removes the splash from the back stack, so Back from HomeActivity does
                // not return here.
                finish()
            } else if (isLoggedIn) {
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                // Only this fallback branch calls setFirstRun(true) before opening HomeActivity.
                presenter?.setFirstRun(true)
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }
        }, splashDelay)
    }

    private fun getSplashDelay() : Long {
        return  2000L
    }
}
