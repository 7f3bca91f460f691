package com.ixsatix.editor.image.utils

import android.util.Log

/** Log lines of the image editor, written only while switched on. */
object LogUtils {

    @Volatile
    private var showLog = false

    @JvmStatic
    fun setShowLog(show: Boolean) {
        showLog = show
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (showLog) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (showLog) Log.i(tag, msg)
    }
}
