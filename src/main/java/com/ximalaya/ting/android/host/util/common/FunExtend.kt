/*
 * Small shared helpers. They convert dp to pixels through the application context, smooth-scroll a
 * RecyclerView so the target item lands at a pixel offset from the start edge, and check whether
 * the stored last launch time falls on a day other than today.
 */
package com.ximalaya.ting.android.host.util.common

import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

/**
 * 获取对应的精准dp值
 */
fun Float.getDp2px(): Float {
    return BaseUtil.dp2pxReturnFloat(MainApplication.getInstance().application, this)
}

/**
 * The same value as getDp2px, as a property: 4f.dp2px.
 */
val Float.dp2px: Float
    /**
     * The JVM name is changed so this getter does not clash with the getDp2px function, which
     * would otherwise compile to the same static signature.
     */
    @JvmName("dp2pxValue") get() = getDp2px()

/**
 * 滚动到相应位置
 */
fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int) {
    // Uses a minimum scroll duration of 300.
    smoothScrollToPositionWithOffset(position, offset, 300)
}

fun RecyclerView.smoothScrollToPositionWithOffset(position: Int, offset: Int, minTime: Int) {
    val scroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
        override fun onTargetFound(
            targetView: View,
            state: RecyclerView.State,
            action: Action
        ) {
            super.onTargetFound(targetView, state, action)
            // super has already set a default action, and this branch overwrites it. If the layout
            // manager scrolls in neither direction, that default is kept.
            if (layoutManager?.canScrollHorizontally() == true) {
                // 对齐到起始位置，再加上偏移量，滚动时长不少于minTime
                val dx = calculateDxToMakeVisible(targetView, SNAP_TO_START)
                val dy = calculateDyToMakeVisible(
                    targetView,
                    verticalSnapPreference
                )
                var time = calculateTimeForDeceleration(Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()) * 3

                // Duration is three times the deceleration time for the straight-line distance,
                // then raised to at least minTime; for example, 60 becomes 180, which is raised to
                // 300.
                time = if (time < minTime) minTime else time
                // Subtracting offset shortens the scroll, so the target stops offset pixels past
                // the start edge instead of flush with it.
                action.update(
                    -dx - offset,
                    -dy,
                    time,
                    mDecelerateInterpolator
                )
            } else if (layoutManager?.canScrollVertically() == true) {
                // 对齐到起始位置，再加上偏移量，滚动时长不少于minTime
                val dx = calculateDxToMakeVisible(
                    targetView,
                    horizontalSnapPreference
                )
                val dy = calculateDyToMakeVisible(targetView, SNAP_TO_START)
                var time = calculateTimeForDeceleration(Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()) * 3
                time = if (time < minTime) minTime else time
                action.update(
                    -dx,
                    -dy - offset,
                    time,
                    mDecelerateInterpolator
                )
            }
        }
    }
    scroller.targetPosition = position
    // Nothing happens when no layout manager is attached.
    layoutManager?.startSmoothScroll(scroller)
}


fun isTodayFirstLaunch(): Boolean {
    // A missing key reads as 0L and is passed to TimeHelper.isToday like any stored time. This
    // function only reads the key.
    return !TimeHelper.isToday (
        MmkvCommonUtil.getInstance(MainApplication.getInstance().realApplication).getLong("key_last_app_launch_time", 0L)
    )
}
