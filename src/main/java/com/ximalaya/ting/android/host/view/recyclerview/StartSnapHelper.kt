/*
 * Overrides LinearSnapHelper's three snap decisions so that they all measure from the list's start
 * edge. findSnapView picks the attached child whose start is nearest the padded start.
 * calculateDistanceToFinalSnap returns how far to scroll to line that child up there.
 * findTargetSnapPosition moves a fixed number of items from that child in the fling's direction.
 * The orientation helpers are cached per layout manager and shared by all three.
 */
package com.ximalaya.ting.android.host.view.recyclerview

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest the start of the list to the start (instead of the centre). A fling
 * moves at most flingOffset items from the item at the start.
 */
open class StartSnapHelper(private val flingOffset: Int) : LinearSnapHelper() {

    protected var mRecyclerView: RecyclerView? = null
    private var mHorizontalHelper: OrientationHelper? = null
    private var mVerticalHelper: OrientationHelper? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Stored before super attaches, so subclasses can reach the list through this protected
        // field.
        mRecyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // A positive value scrolls forward; an axis the layout manager cannot scroll gets 0.
        out[0] = if (layoutManager.canScrollHorizontally()) {
            distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else 0
        out[1] = if (layoutManager.canScrollVertically()) {
            distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else 0
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = if (layoutManager.canScrollHorizontally()) getHorizontalHelper(layoutManager)
        else getVerticalHelper(layoutManager)
        var closest: View? = null
        var closestDistance = Int.MAX_VALUE
        // Only attached children are compared, so an empty layout returns null and no snap
        // happens.
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distance = Math.abs(distanceToStart(layoutManager, child, helper))
            // The strict less-than keeps the earlier child on a tie.
            if (distance < closestDistance) {
                closestDistance = distance
                closest = child
            }
        }
        return closest
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(snapView)
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        // For example, with the snap view at position 5, a flingOffset of 3 and a positive
        // velocity, the target is 8; with only 7 items it is clamped to 6, and zero velocity stays
        // at 5.
        val step = if (velocity > 0) flingOffset else if (velocity < 0) -flingOffset else 0
        val last = layoutManager.itemCount - 1
        // An empty adapter has no target even when a view is still attached.
        if (last < 0) return RecyclerView.NO_POSITION
        return (position + step).coerceIn(0, last)
    }

    /** Pixels from the view's start to the list's start (after padding), along helper's axis. */
    protected fun distanceToStart(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    protected fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = mHorizontalHelper
        // A helper is rebuilt when the list gets a different layout manager, because a helper
        // measures through the layout manager it was created for.
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createHorizontalHelper(layoutManager).also { mHorizontalHelper = it }
        }
        return helper
    }

    protected fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = mVerticalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createVerticalHelper(layoutManager).also { mVerticalHelper = it }
        }
        return helper
    }
}
