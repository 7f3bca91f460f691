/*
 * Holds one collected track entry, converts it to a TrackM and judges its validity.
 */
package com.ximalaya.ting.android.host.model.listenlist

import com.ximalaya.ting.android.host.model.track.TrackM

data class ListenCollectTrack(
    val ownerId: Long,
    val relatedId: Long,
    val coverPath: String,
    val title: String,
    val createdAt: Long,
    /**
     * 关联的专辑的id
     */
    val albumId: Long,
    val anchorNickName: String,
    val decoupleStatus: Int,
    val trackUid: Long,
    val trackDuration: Long,
    val trackPlayCount: Long,
    val isJoinedListenList: Boolean,
    val albumTitle: String,
    /**
     * 只有 trackStatus 为 1 时才视为有效。
     */
    val trackStatus: Int = 1,
    val statusErrorMsg: String

) {
    /**
     * Copies only cover, title, uid and album title, mapping relatedId to dataId; other TrackM
     * fields keep their defaults.
     */
    fun toTrackM() = TrackM().also {
        it.coverUrlMiddle = coverPath
        it.trackTitle = title
        it.dataId = relatedId
        it.uid = trackUid
        it.albumTitle = albumTitle
    }

    /**
     * Needs a positive albumId and status 1, so albumId 0 fails even with the default status.
     */
    val isValid: Boolean
        get() = albumId > 0 && trackStatus == 1
}
