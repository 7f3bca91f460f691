/*
 * Converts between dp, sp, px and pt using a Context's display metrics, and checks whether a
 * string is a whole number.
 */
package com.ximalaya.ting.android.liveim.ktv.utils

import android.content.Context
import android.text.TextUtils
import java.util.regex.Pattern

object BaseUtil {
    private val mNumPat = Pattern.compile("^-?[0-9]+$")
    fun dp2px(context: Context?, dipValue: Float): Int {
        return dp2pxReturnFloat(context, dipValue).toInt()
    }

    fun dp2pxReturnFloat(context: Context?, dipValue: Float): Float {
        // Without a Context, a density of 1.5 is used and no rounding offset is added.
        if (context == null) return 1.5f * dipValue
        val scale: Float = context.resources.displayMetrics.density
        // The added 0.5 makes the Int cast in dp2px round to the nearest value: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return dipValue * scale + 0.5f
    }

    fun sp2px(context: Context?, dipValue: Float): Int {
        return sp2pxReturnFloat(context, dipValue).toInt()
    }

    fun sp2pxReturnFloat(context: Context?, dipValue: Float): Float {
        if (context == null) return 1.5f * dipValue
        val scale: Float = context.getResources().getDisplayMetrics().scaledDensity
        return dipValue * scale + 0.5f
    }

    fun px2dip(context: Context?, pxValue: Float): Int {
        if (context == null) return (pxValue / 1.5).toInt()
        val scale: Float = context.getResources().getDisplayMetrics().density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun px2sp(context: Context, pxValue: Float): Int {
        val scale: Float = context.getResources().getDisplayMetrics().scaledDensity
        return (pxValue / scale + 0.5f).toInt()
    }

    fun pt2px(context: Context, ptValue: Float): Int {
        val densityDpi: Float = context.getResources().getDisplayMetrics().densityDpi.toFloat()
        // A point is 1/72 inch: 12 pt at 160 dpi gives 26.67, which is truncated to 26.
        return (ptValue * densityDpi / 72).toInt()
    }

    fun isNum(input: String?): Boolean {
        // Null or empty gives false. Otherwise the whole string must be an optional minus sign
        // followed by digits, so "-12" passes and "1.5" and "+3" fail.
        return if (TextUtils.isEmpty(input)) false else mNumPat.matcher(input).matches()
    }
}
