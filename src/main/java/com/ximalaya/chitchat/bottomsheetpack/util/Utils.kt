package com.ximalaya.chitchat.bottomsheetpack.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window

private const val TAG = "BottomSheetPack"

/** Converts dp to whole pixels for the context's display, rounding to the nearest pixel. */
fun dp2px(context: Context?, dp: Float): Int {
    val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f).toInt()
}

/** Hides each view that is not null (GONE). */
fun gone(vararg views: View?) {
    views.forEach { it?.visibility = View.GONE }
}

/** Shows each view that is not null. */
fun visible(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

/** Makes each view that is not null INVISIBLE (it keeps its space). */
fun invisible(vararg views: View?) {
    views.forEach { it?.visibility = View.INVISIBLE }
}

/** Height of the system navigation bar, or 0 when the activity shows none. */
fun getNavigationBarHeight(activity: Activity?): Int {
    if (activity == null || !activity.window.checkNavigationBarShow()) return 0
    val res = activity.resources
    val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) res.getDimensionPixelSize(id) else 0
}

/** True when the window's decor view holds a visible navigation bar background. */
fun Window?.checkNavigationBarShow(): Boolean {
    val root = this?.decorView as? ViewGroup ?: return false
    for (i in 0 until root.childCount) {
        val child = root.getChildAt(i)
        if (child.id != View.NO_ID && child.id == android.R.id.navigationBarBackground) {
            return child.visibility == View.VISIBLE && child.height > 0
        }
    }
    return false
}

/** True when the context runs in night (dark) mode. */
fun Context.isDarkMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/** Debug log of the bottom-sheet package. */
fun logDebugMessage(message: String?) {
    Log.d(TAG, message ?: "null")
}
