package com.ximalaya.ting.android.home.view.stickyheader

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager that pins the current sticky header at the top of the list. The
 * adapter says which positions are headers by implementing [StickyHeaderCallbacks]; the header of
 * the first visible item is drawn over the list once its own row has scrolled past the top, and the
 * next header pushes it up as it arrives. The pinned copy is an extra child the layout ignores; it
 * is taken out while the base class lays out or scrolls, so the base never counts it.
 */
class StickyHeaderLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    private var callbacks: StickyHeaderCallbacks? = null
    private var stickyHeader: View? = null
    private var stickyHeaderPosition = RecyclerView.NO_POSITION

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        callbacks = view.adapter as? StickyHeaderCallbacks
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        callbacks = newAdapter as? StickyHeaderCallbacks
        stickyHeader?.let { removeStickyHeaderWithoutRecycler(it) }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // A full layout may follow a data change, so the pinned copy is dropped and bound again
        // from the current data.
        stickyHeader?.let { removeStickyHeader(recycler, it) }
        super.onLayoutChildren(recycler, state)
        if (!state.isPreLayout) {
            updateStickyHeader(recycler)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        detachStickyHeader()
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        attachStickyHeader()
        if (scrolled != 0) {
            updateStickyHeader(recycler)
        }
        return scrolled
    }

    override fun findFirstVisibleItemPosition(): Int = withoutSticky { super.findFirstVisibleItemPosition() }

    override fun findFirstCompletelyVisibleItemPosition(): Int = withoutSticky { super.findFirstCompletelyVisibleItemPosition() }

    override fun findLastVisibleItemPosition(): Int = withoutSticky { super.findLastVisibleItemPosition() }

    override fun findLastCompletelyVisibleItemPosition(): Int = withoutSticky { super.findLastCompletelyVisibleItemPosition() }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = withoutSticky { super.computeVerticalScrollOffset(state) }

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = withoutSticky { super.computeVerticalScrollExtent(state) }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = withoutSticky { super.computeVerticalScrollRange(state) }

    override fun onFocusSearchFailed(focused: View, focusDirection: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): View? =
        withoutSticky { super.onFocusSearchFailed(focused, focusDirection, recycler, state) }

    private inline fun <T> withoutSticky(block: () -> T): T {
        detachStickyHeader()
        val result = block()
        attachStickyHeader()
        return result
    }

    private fun detachStickyHeader() {
        stickyHeader?.let { detachView(it) }
    }

    private fun attachStickyHeader() {
        stickyHeader?.let { attachView(it) }
    }

    private fun updateStickyHeader(recycler: RecyclerView.Recycler) {
        val cb = callbacks
        if (cb == null || itemCount == 0) {
            stickyHeader?.let { removeStickyHeader(recycler, it) }
            return
        }
        // The first laid-out row whose bottom is below the top edge (the pinned copy is skipped).
        var firstPosition = RecyclerView.NO_POSITION
        var firstView: View? = null
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (child === stickyHeader) continue
            if (getDecoratedBottom(child) > paddingTop) {
                val pos = getPosition(child)
                if (firstPosition == RecyclerView.NO_POSITION || pos < firstPosition) {
                    firstPosition = pos
                    firstView = child
                }
            }
        }
        if (firstPosition == RecyclerView.NO_POSITION) {
            stickyHeader?.let { removeStickyHeader(recycler, it) }
            return
        }
        var headerPosition = RecyclerView.NO_POSITION
        for (p in firstPosition downTo 0) {
            if (cb.isStickyHeader(p)) {
                headerPosition = p
                break
            }
        }
        // No header above, or the header row itself still sits fully at or below the top.
        if (headerPosition == RecyclerView.NO_POSITION
            || (headerPosition == firstPosition && firstView != null && getDecoratedTop(firstView) >= paddingTop)) {
            stickyHeader?.let { removeStickyHeader(recycler, it) }
            return
        }
        if (stickyHeaderPosition != headerPosition) {
            stickyHeader?.let { removeStickyHeader(recycler, it) }
            val view = recycler.getViewForPosition(headerPosition)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            ignoreView(view)
            stickyHeader = view
            stickyHeaderPosition = headerPosition
            cb.setupStickyHeaderView(view)
        }
        val header = stickyHeader ?: return
        val height = getDecoratedMeasuredHeight(header)
        // The next header pushes the pinned one up as it reaches it.
        var offset = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (child === header) continue
            val pos = getPosition(child)
            if (pos > headerPosition && cb.isStickyHeader(pos)) {
                val top = getDecoratedTop(child)
                if (top < paddingTop + height) {
                    offset = minOf(offset, top - (paddingTop + height))
                }
            }
        }
        val left = paddingLeft
        val top = paddingTop + offset
        layoutDecoratedWithMargins(header, left, top, left + getDecoratedMeasuredWidth(header), top + height)
    }

    private fun removeStickyHeader(recycler: RecyclerView.Recycler, header: View) {
        stopIgnoringView(header)
        callbacks?.teardownStickyHeaderView(header)
        removeAndRecycleView(header, recycler)
        stickyHeader = null
        stickyHeaderPosition = RecyclerView.NO_POSITION
    }

    private fun removeStickyHeaderWithoutRecycler(header: View) {
        stopIgnoringView(header)
        callbacks?.teardownStickyHeaderView(header)
        removeView(header)
        stickyHeader = null
        stickyHeaderPosition = RecyclerView.NO_POSITION
    }
}
