/*
 * Describes one followed album entry in a short-episode collection, with a nullable cover and
 * title.
 */
package com.ximalaya.ting.android.host.model.listenlist

data class ShortEpisode(
    val followedId: Long,
    val albumCoverPath: String?,
    val albumTitle: String?,
    val albumPlaysCount: Long,
    val albumTracksCount: Int,
    val isAlbumFinished: Boolean
)
