package com.ximalaya.chitchat.bottomsheetpack.util

import android.content.Context
import android.view.View

/** Java-friendly access to the view helpers of this package. */
object ViewUtil {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        com.ximalaya.chitchat.bottomsheetpack.util.dp2px(context, dp)

    @JvmStatic
    fun isGone(view: View?): Boolean = view == null || view.visibility == View.GONE
}
