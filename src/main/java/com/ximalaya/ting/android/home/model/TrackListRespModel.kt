/*
 * Gson-mapped response holding one page of track play info plus paging counts.
 */
package com.ximalaya.ting.android.home.model

import com.calvotix.ting.android.host.model.track.TrackPlayInfo
import com.google.gson.annotations.SerializedName

data class TrackListRespModel(
    @SerializedName("hasMore") val hasMore: Boolean,
    @SerializedName("pages") val pages: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("tracks") val tracks: List<TrackPlayInfo>?
)
