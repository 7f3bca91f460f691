/*
 * Groups three Int values, channel, recording and song_lyric, each defaulting to -1.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

data class Copyright(
    val channel: Int = -1,
    val recording: Int = -1,
    val song_lyric: Int = -1
)
