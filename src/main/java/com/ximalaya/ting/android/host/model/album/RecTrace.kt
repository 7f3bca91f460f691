/*
 * Counts per recSource value, filled and serialized by FollowAlbumData's methods.
 */
package com.ximalaya.ting.android.host.model.album

data class RecTrace(
    val t1: Int = 0,
    val t2: Int = 0,
    val t3: Int = 0
)
