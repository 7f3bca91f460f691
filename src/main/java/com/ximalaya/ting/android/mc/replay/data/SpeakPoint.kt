/*
 * Pairs a user id with the integer read from JSON key "start".
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpeakPoint(
        @SerialName("start")
        val startTs: Int,
        val uid: Long
)
