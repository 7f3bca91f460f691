/*
 * Holds the album data of a track, read by Gson from JSON keys that match each property name.
 * `public` needs backticks because it is a Kotlin keyword, and subscribed is the only var, so it
 * can change after parsing.
 */
package com.calvotix.ting.android.host.model.track

import com.google.gson.annotations.SerializedName

data class TrackAlbumModel(
    @SerializedName("albumId")
    val albumId: Long,
    @SerializedName("subscribed")
    var subscribed: Boolean,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("createAt")
    val createAt: Long,
    @SerializedName("paid")
    val paid: Boolean,
    @SerializedName("public")
    val `public`: Boolean,
    @SerializedName("shortIntro")
    val shortIntro: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("subscribedCount")
    val subscribedCount: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("uid")
    val uid: Int,
)
