/*
 * Forwards CountDownTimer callbacks to an optional TickListener, passing the remaining
 * milliseconds on each tick. With a null listener the timer runs without reporting.
 */
package com.fenrofen.mts.ui.custom

import android.os.CountDownTimer

class TickTimer(private val callback: TickTimer.TickListener?, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        callback?.onFinish()
    }

    override fun onTick(millisUntilFinished: Long) {
        callback?.onTick(millisUntilFinished)
    }


    interface TickListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }


}
