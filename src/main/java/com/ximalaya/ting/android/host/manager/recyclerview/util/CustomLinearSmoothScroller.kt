/*
 * Smooth scroller that returns the constructor's snap_to for both horizontal and vertical snap
 * preference; the default -1 is LinearSmoothScroller's SNAP_TO_START.
 */
package com.ximalaya.ting.android.host.manager.recyclerview.util

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 定位项的平滑滚动器
 * */
class CustomLinearSmoothScroller @JvmOverloads constructor(val mContext: Context, val snap_to: Int = -1) : LinearSmoothScroller(mContext) {

    override fun getHorizontalSnapPreference(): Int {
        return snap_to
    }

    override fun getVerticalSnapPreference(): Int {
        return snap_to
    }
}
