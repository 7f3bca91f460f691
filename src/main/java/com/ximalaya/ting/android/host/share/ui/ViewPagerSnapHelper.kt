/*
 * Extends PagerSnapHelper to report the page a fling will settle on. findTargetSnapPosition keeps
 * the parent's choice and passes it to the single registered listener before returning it.
 */
package com.ximalaya.ting.android.host.share.ui

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class ViewPagerSnapHelper : PagerSnapHelper() {

    private var mOnScrollListener: OnScrollListener? = null

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        // The position may be RecyclerView.NO_POSITION when the parent finds no target, and it is
        // forwarded unchanged.
        mOnScrollListener?.onPagerSelected(targetSnapPosition)
        return targetSnapPosition
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnScrollListener(listener: OnScrollListener) {
        mOnScrollListener = listener
    }

    interface OnScrollListener {
        fun onPagerSelected(position: Int)
    }
}
