/*
 * Caches, per album, whether the server reports that the album has really finished. The cache is
 * filled at most once per album, when a track from it starts playing, and lookups are answered
 * from it. Albums with no entry yet count as not finished.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * Description:听完提示
 */
object PlayCompleteShareManager {
    //缓存专辑是否结束或者听完的标志 key albumId
    var albumCompleteStateCache = HashMap<Long, Boolean>()

    fun onPlayStart(track: Track?) {
        if (track != null && track.album != null) {
            val albumId = track.album.albumId
            // An existing entry, true or false, skips the request; a failed or null response
            // stores nothing, so the next start of a track from that album tries again.
            if (albumCompleteStateCache[albumId] != null) return
            val params = HashMap<String, String>()
            params["trackId"] = track.dataId.toString()
            CommonRequestM.getTrackInfoDetail(params, object : IDataCallBack<TrackM?>{
                override fun onSuccess(data: TrackM?) {
                    if (data != null){
                        albumCompleteStateCache[albumId] = data.isHasAlbumRealFinished
                    }
                }

                override fun onError(code: Int, message: String?) {
                }

            })
        }
    }

    fun hasAlbumFinished(albumId: Long?): Boolean = albumCompleteStateCache[albumId] ?: false
}
