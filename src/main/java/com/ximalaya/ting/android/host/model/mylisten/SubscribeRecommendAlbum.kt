/*
 * A recommended album, selected by default, whose subscript badge is stored as a JSON string and
 * parsed on request.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.model.album.AlbumSubscript
import com.ximalaya.ting.android.host.util.GsonUtils

data class SubscribeRecommendAlbum (
    val albumCover: String = "",
    val albumId: Long = 0,
    var albumTitle: String = "",
    val playCounts: Long = 0,
    val sellPoint: String = "",
    private val albumSubscript: String = "",
    var selected: Boolean = true
){
    fun getSubscript(): AlbumSubscript? {
        // An empty string yields null without parsing; parsing runs again on each call.
        return if (albumSubscript.isNotEmpty()) {
            GsonUtils.parseJson(albumSubscript, AlbumSubscript::class.java)
        } else null
    }
}
