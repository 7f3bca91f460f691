/*
 * Album rating timeline detail, valid only when albumId is positive.
 */
package com.ximalaya.ting.android.host.model.play

data class AlbumRateDetail(
    val albumId: Long
) : IPlayTimelineDetail {
    override fun isValid(): Boolean {
        return albumId > 0
    }
}
