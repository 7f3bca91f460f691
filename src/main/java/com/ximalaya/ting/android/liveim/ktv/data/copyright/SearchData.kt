/*
 * Wraps a list of SearchSong entries, and songs has no default.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

data class SearchData(
    val songs: List<SearchSong>
)
