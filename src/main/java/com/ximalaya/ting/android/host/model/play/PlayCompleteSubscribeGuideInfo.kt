/*
 * Carries album and guide text for a subscribe prompt, and can build a bare AlbumM from it.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.album.AlbumM

/**
 * desc : 播放界面订阅引导
 */
data class PlayCompleteSubscribeGuideInfo(var albumId:Long = 0L, val isGuided:Boolean = false, val albumTitle: String, val albumCover:String, val guideContent:String, var isFavorite: Boolean = true) {

    fun toAlbumM():AlbumM{
        val albumM = AlbumM()
        // Only the id is carried over; title, cover and favorite state stay unset on the AlbumM.
        albumM.id = albumId
        return albumM
    }
}
