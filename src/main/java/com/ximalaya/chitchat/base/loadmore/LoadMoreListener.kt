/*
 * Callbacks a paging list uses to request pages and check whether more remain.
 */
package com.ximalaya.chitchat.base.loadmore

interface LoadMoreListener {
    fun fetchNextPage()

    fun hasMoreToLoad(): Boolean
}
