/*
 * Generic serializable response wrapper where ret is required and data defaults to null.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable

@Serializable
data class NetworkResult<T>(
    val data: T? = null,
    val ret: Int,
)
