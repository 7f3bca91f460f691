/*
 * Reports which adapter positions a LinearLayoutManager-based RecyclerView currently shows, or
 * null when it cannot.
 */
package com.ximalaya.ting.android.host.util.kt

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView?.getShowRange(): IntRange? {
    var showRange: IntRange? = null
    val layoutManager = this?.layoutManager
    (layoutManager as? LinearLayoutManager)?.let {
        val min = it.findFirstVisibleItemPosition()
        val max = it.findLastVisibleItemPosition()
        // The finders return -1 when nothing is visible, which yields null; first 3 and last 7
        // give 3..7.
        if (min >= 0 && min <= max) {
            showRange = IntRange(min, max)
        }
    }
    return showRange
}
