/*
 * Adds a load-more callback to EpoxyRecyclerView and turns off view-pool sharing across the
 * Context. A scroll listener added in the constructor records, on each scroll step, the last
 * visible adapter position and the vertical delta. When scrolling then settles to idle with that
 * position at the last item and the last delta downward, onLoadMoreListener is notified. Linear,
 * grid and staggered-grid layout managers are accepted, and any other type throws on the first
 * scroll.
 */
package com.ximalaya.chitchat.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.airbnb.epoxy.EpoxyRecyclerView

class XmEpoxyRecyclerView : EpoxyRecyclerView {

    interface ILoadMoreListener {
        fun onLoadMore()
    }

    /**
     * While null, the end of the list is still detected but nobody is notified.
     */
    var onLoadMoreListener: ILoadMoreListener? = null
    
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {//对recyclerview滑动状态的监听
            private var mLastPositions: IntArray? = null
            private var mLastVisibleItemPosition = 0
            private var mCurrentScrollState = 0
            // Detected once on the first onScrolled and cached, so a layout manager set later is
            // not checked again.
            private var mLayoutManagerType: LAYOUT_MANAGER_TYPE? = null
            private var mDy = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDy = dy
                val layoutManager = recyclerView.layoutManager
                if (mLayoutManagerType == null) {
                    if (layoutManager is LinearLayoutManager) {
                        mLayoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR
                    } else if (layoutManager is GridLayoutManager) {
                        mLayoutManagerType = LAYOUT_MANAGER_TYPE.GRID
                    } else if (layoutManager is StaggeredGridLayoutManager) {
                        mLayoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID
                    } else {
                        // Thrown only when a scroll happens, not when the layout manager is set.
                        throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
                    }
                }
                when (mLayoutManagerType) {
                    LAYOUT_MANAGER_TYPE.LINEAR -> mLastVisibleItemPosition =
                        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    LAYOUT_MANAGER_TYPE.GRID -> mLastVisibleItemPosition =
                        (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    LAYOUT_MANAGER_TYPE.STAGGERED_GRID -> {
                        val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
                        // Allocated once with one slot per span and reused. findMax picks the
                        // furthest span, so spans at 17 and 19 give 19.
                        if (mLastPositions == null) mLastPositions = IntArray(staggeredGridLayoutManager.spanCount)
                        staggeredGridLayoutManager.findLastVisibleItemPositions(mLastPositions)
                        mLastVisibleItemPosition = findMax(mLastPositions!!)
                    }
                    else -> {}
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mCurrentScrollState = newState
                val layoutManager = recyclerView.layoutManager
                val totalItemCount = layoutManager?.itemCount ?: 0
                val visibleItemCount = layoutManager?.childCount ?: 0
                // With 20 items, a last visible position of 19 passes, as 19 >= 19. A childCount
                // of 0 blocks an empty list, and mDy holds only the last scroll step, so a scroll
                // ending with an upward step does not trigger.
                if (visibleItemCount > 0 && mCurrentScrollState == RecyclerView.SCROLL_STATE_IDLE
                    && mLastVisibleItemPosition >= totalItemCount - 1 && mDy > 0
                ) {
                    onLoadMoreListener?.onLoadMore()
                }
            }

            private fun findMax(lastPositions: IntArray): Int {
                var max = lastPositions[0]
                for (value in lastPositions) {
                    if (value > max) {
                        max = value
                    }
                }
                return max
            }
        })
    }

    enum class LAYOUT_MANAGER_TYPE {
        LINEAR, GRID, STAGGERED_GRID
    }

    /**
     * Each instance keeps its own recycled view pool instead of sharing one with others in the
     * same Context.
     */
    override fun shouldShareViewPoolAcrossContext(): Boolean {
        return false
    }
}
