/*
 * Carries a room replay summary decoded by kotlinx.serialization, where SerialName maps JSON keys
 * such as "partitions" and "roomVo" onto differently named properties.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that lacks a key still decodes, leaving empty strings,
 * zero numbers, false or null.
 */
@Serializable
data class RoomEventSummary(
    @SerialName("errCodeMsg")
    val replayError: ReplayRoomError? = null,
    val saveAudio: Boolean = false,
    val audioUrl: String = "",          // 音频链接
    val duration: Int = 0,              // 回放时长
    @SerialName("partitions")
    val chunkList: List<Chunk>? = null,   // 回放的事件流
    @SerialName("speakEvent")
    val speakEventUrl: String = "",     // 发言记录链接
    val roomReplayId: Long = 0,
    @SerialName("roomVo")
    val roomInfo: RoomVo? = null,
    val scheduleIntro: String? = null,
    val firstSpeakPoint: Int = 0,
    val skipTail: Int = 0,
    val skipHead: Int = 0,
)
