/*
 * One page of subscribed albums plus paging counts and totals; the album list may be null.
 */
package com.ximalaya.ting.android.home.model.subscribe

data class SubscribeAlbumList(
    val hasMore: Boolean = false,
    val pages: Int = 0,
    val total: Int = 0,
    val albums : MutableList<SubscribeAlbumItem>? = null
)
