/*
 * Immutable pair of whether a page is loading and whether more exist.
 */
package com.ximalaya.chitchat.base.loadmore

data class LoadMoreState(val isLoading: Boolean, val hasMore: Boolean)
