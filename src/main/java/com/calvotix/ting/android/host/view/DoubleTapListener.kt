/*
 * Splits clicks into single and double: a click more than 300 ms after the last recorded single
 * click fires onSingleClick, and one within 300 ms fires onDoubleClick.
 */
package com.calvotix.ting.android.host.view

import android.view.View

abstract class DoubleTapListener : View.OnClickListener {

    private var lastClickTime: Long = 0

    abstract fun onSingleClick(v: View)

    abstract fun onDoubleClick(v: View)

    override fun onClick(v: View) {
        val currentTime: Long = System.currentTimeMillis()
        if (currentTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleClick(v)
            // Clearing the time makes a third quick click count as a new single click rather than
            // another double.
            lastClickTime = 0
        } else {
            onSingleClick(v)
            lastClickTime = currentTime
        }
    }

    companion object {
        private val DOUBLE_CLICK_TIME_DELTA: Long = 300 //milliseconds
    }
}
