/*
 * Snaps a RecyclerView so that the start edge of an item comes to rest at the start of the list,
 * where PagerSnapHelper would center it. RecyclerView calls findSnapView to pick the target item,
 * then calculateDistanceToFinalSnap to turn that item into a scroll distance. Both read geometry
 * through OrientationHelper instances that are created once and cached. Horizontal distances are
 * reduced by the left inset that the first item decoration of the view passed to setContainerView
 * gives its first child, so that view should be set before the first snap.
 */
package com.ximalaya.ting.android.home.main.helper

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class McStartSnapHelper : PagerSnapHelper() {

    /**
     * Source of the inset read in calculateDistanceToFinalSnap; while it is null, no inset is
     * applied.
     */
    private var mContainerView: RecyclerView? = null

    fun setContainerView(containerView: RecyclerView) {
        this.mContainerView = containerView
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        return super.onFling(velocityX, velocityY)
    }

    /**
     * Cached left inset in pixels. A value of 0 means it has not been found yet, so each
     * horizontal snap repeats the lookup until it yields a non-zero value.
     */
    private var mPaddingInner = 0

    private var mViewPager: ViewPager? = null

    private var mHorizontalHelper: OrientationHelper? = null


    private var mVerticalHelper: OrientationHelper? = null

    /**
     * Example: decorated start 100, start padding 0 and inset 16 give out[0] = 84, so the item
     * stops with its decorated edge 16 px in from the start.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            if (mPaddingInner == 0) {
                try {
                    val containerView: RecyclerView? = mContainerView
                    val itemDecoration = containerView?.getItemDecorationAt(0)
                    if (itemDecoration != null && containerView != null) {
                        var rect = Rect()
                        val view = containerView.getChildAt(0)
                        // Offsets are measured for the first child of the container with a fresh
                        // State, and only the left offset is kept.
                        itemDecoration.getItemOffsets(rect, view, containerView, RecyclerView.State())
                        mPaddingInner = rect.left
                    }
                } catch (ignored: Exception) {
                    // no decoration or child available yet; the padding stays 0
                }
            }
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
     * A null helper yields 0, so nothing scrolls on that axis.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper?): Int {
        if (helper == null) {
            return 0
        }
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    /**
     * Non-linear layout managers fall back to the centered pick of PagerSnapHelper. A linear one
     * that cannot scroll horizontally is treated as vertical.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findStartView(
                        layoutManager,
                        getHorizontalHelper(layoutManager)
                )
            }
            return findStartView(
                    layoutManager,
                    getVerticalHelper(layoutManager)
            )
        }
        return super.findSnapView(layoutManager)
    }

    /**
     * 调整最终滑动停留的位置
     * 范围内far 和 near 的判断
     */
    private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper?): View? {
        if (layoutManager is LinearLayoutManager) {
            var firstChildPosition: Int = layoutManager.findFirstVisibleItemPosition()
            val isLastItem: Boolean = layoutManager
                    .findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
            // Returning null means no snap happens: either nothing is visible or the last item is
            // fully shown, so a list stopped at its end stays there.
            if (firstChildPosition == RecyclerView.NO_POSITION || isLastItem) {
                return null
            }
            var child: View? = layoutManager.findViewByPosition(firstChildPosition)
            if (child != null && helper != null) {
                // If less than half of the first item is still shown, or none of it, the snap
                // moves forward instead. Example: width 300 and decorated end 120, which is under
                // 150, so first visible position 4 becomes 7. If position 7 is not laid out,
                // findViewByPosition returns null and no snap happens.
                if (helper.getDecoratedEnd(child) < helper.getDecoratedMeasurement(child) / 2
                        || helper.getDecoratedEnd(child) <= 0) {
                    if (layoutManager
                                    .findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        //向下滚到底了
                        child = null
                    } else {
                        firstChildPosition += 3
                        child = layoutManager.findViewByPosition(firstChildPosition)
                    }
                }
                return child
            }
        } else {
            return super.findSnapView(layoutManager)
        }
        return null
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        // The helper is created for the first layout manager passed in and reused after that; the
        // vertical helper below follows the same rule.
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
