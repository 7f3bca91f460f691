/*
 * Carries one album's summary; subscribed is its only mutable field, so it can be flipped in place
 * without copying.
 */
package com.calvotix.ting.android.host.model.user

data class SimpleAlbumModel(
    val albumId: Long = 0,
    val coverLarge: String?,
    val coverMiddle: String?,
    val coverSmall: String?,
    val desc: String?,
    val playsCount: Long,
    var subscribed: Boolean,
    val subscribesCount: Long,
    val title: String?,
    val latestTrackUpdateTime: Long
    )
