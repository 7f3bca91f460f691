/*
 * Wraps a list of CheckSongInfo entries in its songs field.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

data class CheckSongsResult(val songs: List<CheckSongInfo>)
