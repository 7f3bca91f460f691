/*
 * Serializable chunk with an id, start, end and URL, plus state kept only at runtime.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Chunk(
    val id: Int,
    val start: Int,
    val end: Int,
    val url: String = "",

    @Transient
    var eventChunk: RoomEventChunk? = null,

    @Transient
    var loading: Boolean = false
)
