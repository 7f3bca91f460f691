/*
 * One page of subscribed tracks with paging counts; the track list is read from either
 * "trackDetailVos" or "tracks" and may be null.
 */
package com.ximalaya.ting.android.home.model.subscribe

import com.google.gson.annotations.SerializedName

data class SubscribeTrackList(
    val hasMore: Boolean = false,
    val pages: Int = 0,
    val total: Int = 0,
    @SerializedName(value = "trackDetailVos", alternate = ["tracks"]) val tracks: MutableList<SubscribeTrackItem>? = null
)
