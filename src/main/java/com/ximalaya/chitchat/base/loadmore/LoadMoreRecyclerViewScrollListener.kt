/*
 * Connects the endless-scroll trigger to a paging source: onLoadMore fetches only while
 * hasMoreToLoad is set, and subclasses learn when loading starts and stops through
 * onLoadMoreStateChanged. Callers must call loadingComplete after each page arrives.
 */
package com.ximalaya.chitchat.base.loadmore

import androidx.recyclerview.widget.RecyclerView

abstract class LoadMoreRecyclerViewScrollListener(mLayoutManager: RecyclerView.LayoutManager) :
    EndlessRecyclerViewScrollListener(mLayoutManager), LoadMoreListener {
    var hasMoreToLoad = false
    private var isLoading = false
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        if (hasMoreToLoad) {
            markLoading(true)
            fetchNextPage()
        }
    }

    abstract fun onLoadMoreStateChanged(isLoading: Boolean)

    private fun markLoading(isLoading: Boolean) {
        // The guard means repeated calls with the same value fire the callback only once.
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading
            onLoadMoreStateChanged(isLoading)
        }
    }

    fun loadingComplete() {
        markLoading(false)
        resetState()
    }

    override fun hasMoreToLoad(): Boolean {
        return hasMoreToLoad
    }
}
