/*
 * Carries the first page of an album's tracks, with hasMore telling whether later pages exist, and
 * pages and total taken straight from the JSON.
 */
package com.ximalaya.ting.android.home.model

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.opensdk.model.track.Track

data class FirstPageTracks(
    @SerializedName("hasMore")
    val hasMore: Boolean,
    @SerializedName("pages")
    val pages: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("tracks")
    val tracks: List<Track>
)
