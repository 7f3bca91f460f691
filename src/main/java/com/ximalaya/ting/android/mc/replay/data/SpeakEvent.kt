/*
 * Describes one speaking interval: start and end timestamps and the speaker's uid, serialized
 * under the short keys s, e and u.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpeakEvent(
    @SerialName("s")
    val startTs: Int,
    @SerialName("e")
    val endTs: Int,
    @SerialName("u")
    val uid: Long
)
