/*
 * Guard to run before UI work on a Context that may be stale. Any non-null Context that is not an
 * Activity, such as an application context, passes without further checks.
 */
package com.ximalaya.ting.android.read.utils

import android.app.Activity
import android.content.Context

/**
 * 判断 Context 是否可用：非空，且若为 Activity 则未结束、未销毁
 */
fun Context?.checkActivity(): Boolean {
    if (this != null) {
        if (this is Activity) {
            val activity: Activity = this
            if (activity.isFinishing || activity.isDestroyed) {
                return false
            }
        }
        return true
    }
    return false
}
