/*
 * Bundles a room's speaking intervals, mic intervals and speak points with its roomId for
 * serialization.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The lists default to empty, so missing keys decode as empty lists; roomId has no default, so
 * input without it fails to decode.
 */
@Serializable
data class SpeakEventContainer(
    @SerialName("events")
    val speakEvents: List<SpeakEvent> = emptyList(),
    val mics: List<SpeakEvent> = emptyList(),
    val speakPoints: List<SpeakPoint> = emptyList(),
    val roomId: Int
)
