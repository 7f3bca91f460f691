/*
 * Serializable background setting in which a missing image decodes as null.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable

@Serializable
data class Background(
    val fullscreen: Boolean,
    val image: String? = null,
)
