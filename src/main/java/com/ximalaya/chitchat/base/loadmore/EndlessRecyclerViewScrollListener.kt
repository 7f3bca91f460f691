package com.ximalaya.chitchat.base.loadmore

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that calls onLoadMore once the last visible item comes within visibleThreshold
 * of the end. It then waits for the item count to grow before it can fire again.
 */
abstract class EndlessRecyclerViewScrollListener(private val mLayoutManager: RecyclerView.LayoutManager) :
    RecyclerView.OnScrollListener() {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private var visibleThreshold = 5

    // The current offset index of data you have loaded
    private var currentPage = 0

    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0

    // True if we are still waiting for the last set of data to load.
    private var loading = true

    // Sets the starting page index
    private val startingPageIndex = 0
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = mLayoutManager.itemCount
        // GridLayoutManager extends LinearLayoutManager, so both branches use the same lookup. Any
        // other manager reports 0, so loading then triggers only while fewer than visibleThreshold
        // items exist.
        val lastVisibleItemPosition = when (mLayoutManager) {
            is GridLayoutManager -> {
                mLayoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                mLayoutManager.findLastVisibleItemPosition()
            }
            else -> {
                0
            }
        }
        // If the total item count is less than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            // With an empty list, the next non-zero count is treated as a finished load rather
            // than triggering one straight away.
            if (totalItemCount == 0) {
                loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            // Stays true until itemCount exceeds previousTotalItemCount, so further scrolls don't
            // request the same page twice.
            loading = true
        }
    }

    fun resetState() {
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    /**
     * This must stay below visibleThreshold's declaration so it multiplies the initial 5. With
     * spanCount 3 the threshold becomes 15 items, i.e. five rows.
     */
    init {
        if (mLayoutManager is GridLayoutManager) {
            visibleThreshold *= mLayoutManager.spanCount
        }
    }
}
