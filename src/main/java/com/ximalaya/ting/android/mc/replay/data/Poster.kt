/*
 * Serializable record pairing a millisecond delay with an optional image and link.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable

@Serializable
data class Poster(
    val delayInMill: Long,
    val image: String? = null,
    val link: String? = null
)
