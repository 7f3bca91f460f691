/*
 * Runs a callback on the main thread every 180 ms between start and stop by reposting a single
 * Runnable on a main-looper Handler. postDelay and removeCallback expose the same Handler for
 * one-off tasks.
 */
package com.ximalaya.ting.android.mc.replay.utils

import android.os.Handler
import android.os.Looper

class Timer {
    private var isRunning = false
    private val handler = Handler(Looper.getMainLooper())
    private var timerCallback: (() -> Unit) = {}
    private val runnable = object : Runnable {
        override fun run() {
            // The callback runs before isRunning is checked, so calling stop from inside it ends
            // the cycle after this tick.
            timerCallback()
            if (isRunning) {
                handler.postDelayed(this, INTERVAL.toLong())
            } else {
                handler.removeCallbacks(this)
            }
        }
    }

    fun postDelay(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }

    fun removeCallback(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    fun setCallback(callback: (() -> Unit)) {
        timerCallback = callback
    }

    fun start() {
        // Without this guard, a second start would post another copy of the runnable and double
        // the tick rate.
        if (!isRunning) {
            isRunning = true
            handler.postDelayed(runnable, INTERVAL.toLong())
        }
    }

    fun stop() {
        isRunning = false
        handler.removeCallbacks(runnable)
    }

    companion object {
        const val INTERVAL = 180
    }
}
