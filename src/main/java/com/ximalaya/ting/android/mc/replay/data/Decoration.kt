/*
 * Serializable holder for an optional background and poster list; absent fields decode as null.
 */
package com.ximalaya.ting.android.mc.replay.data

import kotlinx.serialization.Serializable

@Serializable
data class Decoration(
    val background: Background? = null,
    val posters: List<Poster>? = null,
)
