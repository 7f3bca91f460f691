/*
 * Batch of replay events plus an optional snapshot; missing keys decode to id 0, a null snapshot
 * and an empty list.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomEventChunk(
    var id: Int = 0,
    @SerialName("snapshot") val snapShot: SnapShot? = null,
    @SerialName("events") val eventList: List<RoomEvent> = emptyList()
)
