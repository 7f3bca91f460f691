/*
 * Holds one recommended album with its cover URLs, subscription state and heading flags.
 * validCover picks a single cover URL from the three sizes, and toAlbumM turns the record into a
 * minimal AlbumM.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.album.AlbumSubscript
import com.ximalaya.ting.android.host.model.recommend.ShowTag

data class PlayEndRecAlbum(
    val albumId: Long = 0L,
    val title: String = "",
    val coverLarge: String = "",
    val albumSubscript: String = "",
    var ySubscript: AlbumSubscript? = null,
    val coverSmall: String = "",
    val coverMiddle: String = "",
    var isSubscribed: Boolean = false,
    val recReason: String = "",
    val showTagList: List<ShowTag> = emptyList(),
    val type: Int = 111,
    var showModelTitle: Boolean = false,
    var modelTitle: String = ""
) {

    /**
     * Tries large, then middle, then small; coverSmall is returned even when it is empty.
     */
    fun validCover(): String {
        return when {
            coverLarge.isNotEmpty() -> coverLarge
            coverMiddle.isNotEmpty() -> coverMiddle
            else -> coverSmall
        }
    }

    /**
     * Only the id and subscription flag are copied; title, covers and tags are not set on the new
     * AlbumM.
     */
    fun toAlbumM(): AlbumM {
        val albumM = AlbumM()
        albumM.id = albumId
        albumM.isFavorite = isSubscribed
        return albumM
    }
}
