package com.ximalaya.chitchat.bottomsheetpack.util

import android.content.Context
import android.view.View

/** Converts dp to whole pixels for this context. */
fun Context.dp2px(dp: Float): Int = dp2px(this, dp)

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

fun View.isGone(): Boolean = visibility == View.GONE

/** Shows the view and fades it from transparent to opaque over [duration] ms. */
fun View.fadeIn(duration: Long) {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).setListener(null).start()
}

/** Fades the view out over [duration] ms, then sets [endVisibility] and restores its alpha. */
fun View.fadeOut(duration: Long, endVisibility: Int = View.GONE) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = endVisibility
        alpha = 1f
    }.start()
}
