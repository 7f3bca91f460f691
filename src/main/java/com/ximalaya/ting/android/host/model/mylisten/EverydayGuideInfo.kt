/*
 * Read-only guide data; guideText defaults to an empty string while list defaults to null.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.model.album.AlbumM

data class EverydayGuideInfo(
    val subscribeCount: Int = 0,
    val updateCount: Int = 0,
    val guideText: String = "",
    val list: List<AlbumM>? = null,
)
