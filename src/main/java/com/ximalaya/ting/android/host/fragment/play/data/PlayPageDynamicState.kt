/*
 * Snapshot of a track's social counters and flags (follow, collect, like, subscribe, monthly
 * tickets) together with the anchor, track and album ids they belong to. fromSoundInfo builds it
 * from PlayingSoundInfo and puts 0 or false in place of any missing section or field.
 */
package com.ximalaya.ting.android.host.fragment.play.data

import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo

data class PlayPageDynamicState(
    val anchorUid: Long,
    val trackId: Long,
    val albumId: Long,

    val follows: Long,
    val isFollowed: Boolean,
    val collectCount: Long,
    val isCollect: Boolean,
    val likeCount: Long,
    val isLiked: Boolean,
    val subscribeCount: Long,
    val isSubscribed: Boolean,
    val monthlyTicketCount: Long,
) {
    companion object {
        /**
         * Collect and like counts are widened to Long. For example, if otherInfo is null, follows
         * is 0 and isFollowed is false, while trackId and likeCount still come from trackInfo.
         */
        fun fromSoundInfo(soundInfo: PlayingSoundInfo): PlayPageDynamicState = PlayPageDynamicState(
            soundInfo.userInfo?.uid ?: 0L,
            soundInfo.trackInfo?.trackId ?: 0L,
            soundInfo.albumInfo?.albumId ?: 0L,
            soundInfo.otherInfo?.followerNum ?: 0L,
            soundInfo.otherInfo?.isFollowed ?: false,
            soundInfo.otherInfo?.collectNum?.toLong() ?: 0L,
            soundInfo.otherInfo?.isCollect ?: false,
            soundInfo.trackInfo?.likes?.toLong() ?: 0L,
            soundInfo.otherInfo?.isLike ?: false,
            soundInfo.albumInfo?.subscribeCount ?: 0L,
            soundInfo.albumInfo?.isFavorite ?: false,
            soundInfo.albumInfo?.monthlyTicketCount ?: 0L,
        )
    }
}
