/*
 * PagerSnapHelper for RecyclerView that aligns the first visible item with the list's start edge
 * rather than centering it. For a LinearLayoutManager, findSnapView picks the first visible item,
 * or the view three positions ahead when that item is mostly scrolled out. It returns no target
 * once the last item is fully visible. calculateDistanceToFinalSnap then measures that view's
 * offset from the start edge. Horizontal distances also subtract an inner padding read lazily from
 * the container's first item decoration, so setContainerView must be called before a snap for that
 * padding to apply.
 */
package com.calvotix.ting.android.host.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class StartSnapHelper : PagerSnapHelper() {

    private var mHorizontalHelper: OrientationHelper? = null
    private var mVerticalHelper: OrientationHelper? = null

    private var mViewPager: ViewPager? = null

    /**
     * Source of the item decoration read for mPaddingInner; while null the padding stays zero.
     */
    private var mContainerView: RecyclerView? = null

    fun setContainerView(containerView: RecyclerView) {
        mContainerView = containerView
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        return super.onFling(velocityX, velocityY)
    }


    /**
     * Returns the x and y scroll that moves targetView's decorated start to the start edge after
     * padding; an axis that can't scroll gets 0.
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // The padding is read only while it is zero, so a zero left inset is looked up again
            // on every snap.
            if (mPaddingInner == 0) {
                // Take the left inset of the first item decoration as the inner padding
                try {
                    if (mContainerView != null) {
                        val itemDecoration: RecyclerView.ItemDecoration? =
                            mContainerView?.getItemDecorationAt(0)
                        if (itemDecoration != null) {
                            val itemOffsets = Rect()
                            // Offsets are taken for child 0 with a fresh State; any exception,
                            // such as no decoration at index 0, leaves the padding at zero.
                            itemDecoration.getItemOffsets(
                                itemOffsets, mContainerView!!.getChildAt(0),
                                mContainerView!!, RecyclerView.State()
                            )
                            mPaddingInner = itemOffsets.left
                        }
                    }
                } catch (e: Exception) {

                }

            }
            // Example: decorated start 40, start after padding 0, inner padding 16 gives a scroll
            // of 24 px, leaving the item 16 px from the edge.
            out[0] =
                distanceToStart(targetView, getHorizontalHelper(layoutManager)) - mPaddingInner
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
     * A null helper yields 0, meaning no scroll on that axis.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper?): Int {
        return if (helper == null) {
            0
        } else helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }


    /**
     * Linear layouts snap by start on their scroll axis; other managers keep PagerSnapHelper's
     * centered choice.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.canScrollHorizontally()) {
                findStartView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                findStartView(layoutManager, getVerticalHelper(layoutManager))
            }
        }
        return super.findSnapView(layoutManager)
    }

    private fun findStartView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper?
    ): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            // Once the last item is fully visible there is nothing left to page to, so no snap
            // target is returned.
            val isLastItem = (layoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.itemCount - 1)
            if (firstItem == RecyclerView.NO_POSITION || isLastItem) {
                return null
            }
            var targetView = layoutManager.findViewByPosition(firstItem)
            // Example: an item 120 px wide whose decorated end is at 50 is under half its size
            // (60), so the target moves on; an end at 70 keeps it.
            if (targetView != null && helper != null) {
                // First item is mostly scrolled out: snap further ahead instead
                if (helper.getDecoratedEnd(targetView) < helper.getDecoratedMeasurement(
                        targetView
                    ) / 2
                    || helper.getDecoratedEnd(targetView) <= 0
                ) {
                    targetView = if (layoutManager.findLastCompletelyVisibleItemPosition()
                        == layoutManager.itemCount - 1
                    ) {
                        return null
                    } else {
                        // findViewByPosition gives null when that position isn't laid out, and
                        // then there is no snap.
                        layoutManager.findViewByPosition(firstItem + 3)
                    }

                }
                return targetView
            }
            return null
        }

        return super.findSnapView(layoutManager)
    }

    /**
     * Created on first use and cached, so later calls reuse it even if a different layout manager
     * is passed.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mHorizontalHelper == null)
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        return mHorizontalHelper
    }

    /**
     * Inner padding subtracted from horizontal snap distances; it stays 0 until read from the
     * decoration.
     */
    private var mPaddingInner = 0
    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mVerticalHelper == null)
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        return mVerticalHelper
    }

}
