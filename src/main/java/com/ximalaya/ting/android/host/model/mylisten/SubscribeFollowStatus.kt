/*
 * Pairs an album with its anchor's follow and subscribe flags, converts it to an AlbumM and checks
 * that required fields are set.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.model.album.AlbumM

data class SubscribeFollowStatus(
    var anchorUid: Long,
    val albumId: Long,
    val albumTitle: String? = "",
    val anchorAvatar: String? = "",
    val anchorNickName: String? = "",
    val coverSmall: String,
    var followStatus: Boolean,
    var subscribeStatus: Boolean,
    var coverLarge: String = "",
    val playsCounts: Long = 0,
    var decoupleStatus: Int = 0,
) {
    /**
     * Copies only title, id, large cover and play count; the status flags and anchor fields are
     * left out.
     */
    fun toAlbumM(): AlbumM {
        return AlbumM().apply {
            albumTitle = this@SubscribeFollowStatus.albumTitle
            id = this@SubscribeFollowStatus.albumId
            coverUrlLarge = this@SubscribeFollowStatus.coverLarge
            playCount = this@SubscribeFollowStatus.playsCounts
        }
    }

    //数据合法性校验
    fun isValid(): Boolean {
        // Zero or negative ids fail.
        return  albumId> 0 && !albumTitle.isNullOrEmpty() && anchorUid > 0 && !anchorNickName.isNullOrEmpty()
    }
}
