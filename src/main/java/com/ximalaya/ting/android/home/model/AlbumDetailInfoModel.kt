/*
 * Gson maps album detail JSON onto this immutable record, with each serialized name matching its
 * property name.
 */
package com.ximalaya.ting.android.home.model

import com.google.gson.annotations.SerializedName

/**
 * Only coPresenters and firstPageTracks are declared nullable, so callers must null-check those
 * two before use.
 */
data class AlbumDetailInfoModel(
    @SerializedName("albumCover")
    val albumCover: String,
    @SerializedName("albumPreviewCover")
    val albumPreviewCover: String,
    @SerializedName("albumId")
    val albumId: Int,
    @SerializedName("albumShortIntro")
    val albumShortIntro: String,
    @SerializedName("albumTitle")
    val albumTitle: String,
    @SerializedName("coPresenters")
    val coPresenters: List<CoPresenter>?,
    @SerializedName("firstPageTracks")
    val firstPageTracks: FirstPageTracks?,
    @SerializedName("subscribed")
    val subscribed: Boolean,
    @SerializedName("subscribedCount")
    val subscribedCount: Int
)
