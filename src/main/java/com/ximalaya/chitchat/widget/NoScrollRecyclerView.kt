/*
 * Keeps a RecyclerView from handling touch itself. Interception is passed on to RecyclerView only
 * when the list is visible and has items, and touches are never consumed.
 */
package com.ximalaya.chitchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoScrollRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return if (visibility == View.VISIBLE && adapter != null && adapter!!.itemCount > 0) {
            super.onInterceptTouchEvent(e)
        } else false
    }

    /**
     * Always false, so touch events that reach the list are left for its parent.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }
}
