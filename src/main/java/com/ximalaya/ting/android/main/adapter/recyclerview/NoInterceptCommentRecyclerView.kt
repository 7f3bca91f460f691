/*
 * Lets a comment list keep vertical drags away from its parent. On each ACTION_DOWN it resets its
 * state. On the first later move that goes further vertically than horizontally, it tells the
 * parent not to intercept and reports the event as consumed. After that it stops checking until
 * the next down, so a drag that starts horizontal can still be taken by the parent.
 */
package com.ximalaya.ting.android.main.adapter.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ximalaya.ting.android.main.view.comment.CommentRecyclerView

class NoInterceptCommentRecyclerView constructor(context: Context, attrs: AttributeSet? = null) :
    CommentRecyclerView(context, attrs) {

    private var mLastEventX = 0f
    private var mLastEventY = 0f
    /**
     * Becomes true once a vertical move has claimed the gesture, and only an ACTION_DOWN clears it
     * again.
     */
    private var mHasConfirmedEventConsume = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The superclass is called first so the list still scrolls on every event. Its result may
        // then be overridden to true.
        var dispatchTouchEvent = super.dispatchTouchEvent(ev)

        ev.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                mLastEventX = it.x
                mLastEventY = it.y
                mHasConfirmedEventConsume = false
            } else if (!mHasConfirmedEventConsume) {
                // Moves with no change in position are skipped. For example, a move from (10,10)
                // to (13,18) gives dx 3 < dy 8, so the gesture is claimed.
                if (it.action == MotionEvent.ACTION_MOVE &&
                    (Math.abs(it.x - mLastEventX) > 0F || Math.abs(it.y - mLastEventY) > 0F)
                ) {
                    // Mostly vertical move: keep the parent from intercepting the rest of the gesture
                    if (Math.abs(it.x - mLastEventX) < Math.abs(it.y - mLastEventY)) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        mHasConfirmedEventConsume = true
                        dispatchTouchEvent = true
                    }
                }
                // The last position is updated even when nothing was claimed, so each check
                // measures only the step since the previous event.
                mLastEventX = it.x
                mLastEventY = it.y
            }
        }

        return dispatchTouchEvent

    }
}
