/*
 * Decides for each gesture whether the pager or its parent gets the touch. A down blocks parent
 * interception, a move more sideways than vertical locks the gesture to the pager, and a more
 * vertical move lets the parent intercept.
 */
package com.ximalaya.ting.android.host.view.other

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 一个由手势事件控制其滑动方向的ViewPager
 */
class StrictScrollViewPager(context: Context,attrs: AttributeSet?=null) : ViewPager(context, attrs) {
    /**
     * Updated on every event until the direction is locked, so moves are compared step by step,
     * not from the down point.
     */
    private var mLastEventX = 0f
    private var mLastEventY = 0f
    private var mHasConfirmedEventConsume = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 为 true 时分发后始终返回已消费
        var consumed = false
        if (ev.action == MotionEvent.ACTION_DOWN) {
            mLastEventX = ev.x
            mLastEventY = ev.y
            mHasConfirmedEventConsume = false
            parent?.requestDisallowInterceptTouchEvent(true)
            consumed = true
        } else if (!mHasConfirmedEventConsume) {
            if (ev.action == MotionEvent.ACTION_MOVE &&
                    (abs(ev.x - mLastEventX) > 0f || abs(ev.y - mLastEventY) > 0f)
            ) {
                // E.g. a step of 5 px across and 3 px down locks the gesture to horizontal, while
                // 2 across and 4 down lets the parent intercept.
                if (abs(ev.x - mLastEventX) > abs(ev.y - mLastEventY)) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    mHasConfirmedEventConsume = true
                    consumed = true
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            } else {
                consumed = true
            }
            mLastEventX = ev.x
            mLastEventY = ev.y
        }
        // The pager always receives the event; consumed only forces a true result.
        return if (consumed) {
            super.dispatchTouchEvent(ev)
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }
}
