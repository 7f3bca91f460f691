/*
 * Holds one page of followed short episodes plus paging counters; the list may be null.
 */
package com.ximalaya.ting.android.host.model.listenlist

data class ShortEpisodeCollectRespData(
    val followInfoMobileResultList: List<ShortEpisode>?,
    val pageId: Int,
    val pageSize: Int,
    val totalCount: Int,
    val maxPageId: Int
)
