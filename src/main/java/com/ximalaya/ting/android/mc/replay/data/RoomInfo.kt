/*
 * Serializable room record with one title field, empty when absent.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomInfo(
    @SerialName("title")
    val title: String = "")
