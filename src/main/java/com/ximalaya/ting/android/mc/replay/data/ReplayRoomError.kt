/*
 * Serializable error payload whose fields all default, so absent keys decode as zero or empty
 * strings.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable

@Serializable
data class ReplayRoomError(
    val code: Int = 0,
    val msg: String = "",
    val subMsg: String = "",
)
