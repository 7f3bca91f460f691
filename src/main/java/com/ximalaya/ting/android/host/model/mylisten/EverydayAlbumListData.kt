/*
 * Read-only album list result; lists are nullable, so callers must handle null as well as empty.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.model.album.AlbumM

data class EverydayAlbumListData(
    val albumResults: List<AlbumM>? = null,
    val totalCount: Int = 0,
    val subscribeCount: Int = 0,
    val showRecommend: Boolean = false,
)
