/*
 * Lays out RecyclerView items in one top-aligned horizontal row, where every item except adapter
 * positions 0 and itemCount-1 overlaps its left neighbour by a quarter of its width.
 * onLayoutChildren first adds and measures items from position 0 until the running width would
 * pass the layout width. It then walks those attached children again and moves the middle ones
 * left into their overlapping spots. Scrolling only shifts the attached children.
 */
package com.ximalaya.ting.android.home.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GalleryLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    /**
     * RecyclerView展示的最小可见item临界值
     * 值:[0-1]
     */
    private val visibleThreshold: Float = 0.25f

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (itemCount == 0 || state?.isPreLayout == true) {
            return
        }

        detachAndScrapAttachedViews(recycler!!)
        val count = itemCount

        var totalWidth = 0
        var pos = 0
        for (i in 0 until count) {
            val child: View = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val width = getDecoratedMeasuredWidth(child)
            val height = getDecoratedMeasuredHeight(child)
            // Middle items count at 75% of their width; with a 1000 px layout and 300 px items the
            // totals run 300, 525, 750, 975, then 1200 breaks, so positions 0 to 3 are kept.
            val decorateWidth =
                if (i == 0 || i == (itemCount - 1)) width else (width * (1 - visibleThreshold)).toInt()
            val measureWidth = totalWidth + decorateWidth
            // The first pass stops at the first item whose running total exceeds the layout width.
            // pos keeps the index of the last item placed.
            if (measureWidth > this.width) {
                break
            }
            // Items are placed end to end here, without overlap; the second pass repositions them.
            layoutDecoratedWithMargins(child, totalWidth, 0, totalWidth+width, height)
            totalWidth = measureWidth
            pos = i
        }


        if (pos < 0) {
            return
        }

        // Second pass: overlap the middle items by the visible threshold, starting again from the left edge
        val last = pos
        totalWidth = 0
        // getChildAt(i) lines up with adapter position i because all old views were scrapped and
        // the first pass added views in position order.
        for (i in 0..last) {
            val child = getChildAt(i)
            if (child != null) {
                val adapterPosition = getPosition(child)
                val showFull =
                    adapterPosition == itemCount - 1
                val width =
                    getDecoratedMeasuredWidth(child)
                val height =
                    getDecoratedMeasuredHeight(child)
                var cutWidth = 0
                if (adapterPosition != 0 && !showFull) {
                    // Positions 0 and itemCount-1 keep cutWidth 0, so neither overlaps its
                    // neighbour.
                    cutWidth = (width * visibleThreshold).toInt()
                }
                // Item 0 is pinned to the left edge and advances totalWidth by its full width.
                if (adapterPosition == 0) {
                    layoutDecoratedWithMargins(child, 0, 0, width, height)
                    totalWidth += width
                } else {
                    // In the example, item 1 moves from 300 to 225, item 2 to 450 and item 3 to
                    // 675, each starting 75 px inside its left neighbour.
                    layoutDecoratedWithMargins(
                        child,
                        totalWidth - cutWidth,
                        0,
                        totalWidth - cutWidth + width,
                        height
                    )
                    totalWidth += width - cutWidth
                }
            }
            if (i == last) {
                return
            }
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (childCount == 0 || dx == 0) {
            return 0
        }
        // Shifts every attached child opposite to dx and reports all of dx as consumed; no views
        // are added or recycled here.
        offsetChildrenHorizontal(-dx)
        return dx
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

}
