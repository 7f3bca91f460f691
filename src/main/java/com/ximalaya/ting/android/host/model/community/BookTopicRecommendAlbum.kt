/*
 * Describes a recommended album: the subscription flag and the nullable subscript object can
 * change after construction, but the other fields cannot.
 */
package com.ximalaya.ting.android.host.model.community

import com.ximalaya.ting.android.host.model.album.AlbumSubscript

data class BookTopicRecommendAlbum(
    val albumId: Long,
    val albumTitle: String,
    val albumCoverPath: String,
    val albumPlayCount: Long,
    val albumSubscript: String,
    var hasSubscribed: Boolean,
    var albumSubscriptData: AlbumSubscript?
)
