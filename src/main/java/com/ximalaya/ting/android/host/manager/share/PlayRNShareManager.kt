/*
 * Process-wide holder for the track shared from the play page: one overload sets it, the other
 * reads it, and release clears it.
 */
package com.ximalaya.ting.android.host.manager.share

import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * 分享RN管理
 **/
object PlayRNShareManager {

    //当前播放页分享的track
    private var mCurShareTrack: Track? = null

    fun curShareTrack(track: Track?) {
        mCurShareTrack = track
    }

    fun curShareTrack() = mCurShareTrack

    fun release() {
        mCurShareTrack = null
    }
}
