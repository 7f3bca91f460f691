/*
 * TextView setters that return early on a null receiver. For text, pixel size and visibility they
 * also skip the call when the value already matches, so repeated binds avoid redundant updates.
 */
package com.ximalaya.ting.android.host.util.view

import android.util.TypedValue
import android.widget.TextView

fun TextView?.setTextIfChanged(targetText: String?) {
    if (this == null) return
    // Uses equals, so the set is skipped only when the current text is the same plain string; the
    // CharSequence overload below passes its toString().
    if (targetText != this.text) {
        this.text = targetText
    }
}

fun TextView?.setTextIfChanged(targetTextResId: Int) {
    if (this == null) return
    this.setTextIfChanged(this.context.resources.getString(targetTextResId))
}

fun TextView?.setTextIfChanged(targetText: CharSequence?) {
    if (this == null) return
    setTextIfChanged(targetText?.toString())
}

fun TextView?.setTextSizeSp(size: Int) {
    if (this == null) return
    this.setTextSizeSp(size.toFloat())
}

fun TextView?.setTextSizeSp(size: Float) {
    if (this == null) return
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

fun TextView?.setTextSizePx(size: Float) {
    if (this == null) return
    if (this.textSize != size) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}

fun TextView?.setTextViewVisibility(visibility: Int) {
    if (this == null) return
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
}
