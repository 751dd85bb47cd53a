package com.privora.base.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A countdown on the main thread: onTick every countDownInterval ms with the time left, then
 * onFinish. Unlike android.os.CountDownTimer it can be stopped, after which nothing more is called.
 */
abstract class CustomCountDownTimer(
    private val millisInFuture: Long,
    private val countDownInterval: Long
) {
    private val handler = Handler(Looper.getMainLooper())
    private var stopTimeInFuture = 0L
    private var stopped = true

    private val tick = object : Runnable {
        override fun run() {
            if (stopped) return
            val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                stopped = true
                onFinish()
            } else {
                onTick(millisLeft)
                // The next tick comes one interval after this one, or at the end if that is sooner.
                handler.postDelayed(this, minOf(countDownInterval, millisLeft))
            }
        }
    }

    abstract fun onTick(millisInFuture: Long)

    abstract fun onFinish()

    /** Starts, or restarts, the countdown from the full millisInFuture. */
    fun start() {
        handler.removeCallbacks(tick)
        stopped = false
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(tick)
    }

    fun stop() {
        stopped = true
        handler.removeCallbacks(tick)
    }
}
