/*
 * Read-only result holder; every field defaults to null, zero or false when not supplied.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class EveryTrackFeedRes(
    val trackResults: List<EveryDayTrackResult>? = null,
    val selectedAlbumIds: List<Long>? = null,
    val nextDateTime: Long = 0,
    val totalSize: Int = 0,
    val hasMore: Boolean = false,
)
