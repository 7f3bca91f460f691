/*
 * Gson-mapped record of one subscribed track, where several fields accept either of two JSON keys,
 * the primary name or its alternate, so two response shapes can fill the same class. toTrack
 * builds a minimal playable Track from it, while the remaining fields stay available for display.
 */
package com.ximalaya.ting.android.home.model.subscribe

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * 订阅声音详情实体类
 */
data class SubscribeTrackItem(
    @SerializedName(value = "commentNum", alternate = ["commentCount"]) val commentCount: Int = 0,   // 评论数
    @SerializedName(value = "coverMiddle", alternate = ["cover"]) val cover: String? = null,        // 封面
    val duration: Int = 0,                  // 时长
    @SerializedName(value = "trackIntro", alternate = ["intro"]) val intro: String? = null,          // 声音描述
    val playCount: Int = 0,                 // 播放次数
    @SerializedName(value = "createdAt", alternate = ["publishAt"]) val publishAt: Long = 0,        // 创建时间
    @SerializedName(value = "trackTitle", alternate = ["title"]) val title: String? = null,          // 声音标题
    val trackId: Long = 0,                  // 声音id
    val albumId: Long = 0,                  // 专辑id
    val updatedAt: Long = 0,                // 更新时间
    val trackStatus: Int = -1,              // 声音状态
    var albumTitle: String? = null          // 专辑标题
) {
    /**
     * Copies only the id, the title and the middle cover into a new Track with kind "track";
     * duration, album, counts and timestamps are not carried over.
     */
    fun toTrack(): Track {
        val track =Track()
        track.dataId = trackId
        track.kind = "track"
        track.trackTitle = title
        track.coverUrlMiddle = cover

        return track
    }
}
