/*
 * Snaps a RecyclerView so the item nearest the start edge, not the centre, lines up with the
 * start, shifted by an inner padding on horizontal lists. For a LinearLayoutManager (a
 * GridLayoutManager included), findSnapView picks the target through findStartView, then
 * calculateDistanceToFinalSnap turns that view into a scroll distance for each axis. The
 * orientation helpers are created on first use and reused for later calls. The padding comes from
 * the first ItemDecoration of the RecyclerView passed to setContainerView; without that call it
 * stays 0.
 */
package com.calvotix.ting.android.host.adapter.from_himalaya

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class CommonHolderStartSnapHelper : PagerSnapHelper() {
    //垂直方向辅助类
    private var mVerticalHelper: OrientationHelper? = null
    //水平方向辅助类
    private var mHorizontalHelper: OrientationHelper? = null
    //页面控件
    private var mViewPager: ViewPager? = null

    private var mContainerView: RecyclerView? = null
    /**
     * Left offset the first decoration gives the first child. 0 means not read yet, so the lookup
     * repeats on each horizontal calculation until it yields a non-zero value.
     */
    private var mPaddingInner: Int = 0

    /**
     * The RecyclerView whose first ItemDecoration supplies mPaddingInner.
     */
    fun setContainerView(containerView: RecyclerView) {
        mContainerView = containerView
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        return super.onFling(velocityX, velocityY)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // Any exception while reading the decoration is swallowed and leaves the padding at 0,
            // so the snap falls back to the plain start edge.
            if (mPaddingInner == 0) {
                //取第一个ItemDecoration给第一个子view的左侧间距作为默认间距
                try {
                    mContainerView?.getItemDecorationAt(0)?.apply {
                        val outRect2 = Rect()
                        getItemOffsets(outRect2, mContainerView!!.getChildAt(0), mContainerView!!, RecyclerView.State())
                        mPaddingInner = outRect2.left
                    }
                } catch (e: Exception) {
                    //do nothing
                }
            }
            // With a decorated start of 120, startAfterPadding 0 and padding 16, this gives 104,
            // so the target stops 16px in from the start edge.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager)) - mPaddingInner
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out


    }

    /**
     * Negative when the view is partly scrolled past the start; a null helper yields 0.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper?): Int {
        return helper?.run {
            getDecoratedStart(targetView) - startAfterPadding
        } ?: 0
    }

    /**
     * Any layout manager that can't scroll horizontally is treated as vertical.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                //横向布局
                return findStartView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                //纵向布局
                return findStartView(layoutManager, getVerticalHelper(layoutManager))
            }
        }
        return super.findSnapView(layoutManager)
    }

    private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper?): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // Once the last item is fully visible, returning null means nothing snaps, so the list
            // can rest at its end.
            val isLastItem = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
            if (firstVisiblePosition == RecyclerView.NO_POSITION || isLastItem) {
                return null
            }
            val firstChild = layoutManager.findViewByPosition(firstVisiblePosition)
            if (firstChild == null || helper == null) {
                return null
            }
            //第一个子view可见部分不足一半时不选中它
            if (helper.getDecoratedEnd(firstChild) < helper.getDecoratedMeasurement(firstChild) / 2
                || helper.getDecoratedEnd(firstChild) <= 0) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null
                }
                //改为获取下一列第一个位置的view（网格按行数跨过一列，线性布局为下一个）
                val step = if (layoutManager is GridLayoutManager) layoutManager.spanCount else 1
                // This can be null when that position isn't laid out, which also means no snap.
                return layoutManager.findViewByPosition(firstVisiblePosition + step)
            }
            return firstChild
        } else {
            return super.findSnapView(layoutManager)
        }
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper
    }

}
