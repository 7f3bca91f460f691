/*
 * Singleton that remembers the most recently reported Track whose isKindOfLive is true and looks
 * up a play-history service through the router on demand, caching it after the first lookup.
 */
package com.ximalaya.ting.android.opensdk.player.manager

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.routeservice.RouterServiceManager
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay

object LivePutIntoHistoryManager {
    private var mLastPlayingLive: Track? = null
    private var mHistoryManager: IHistoryManagerForPlay? = null
    fun recordLastPlayingLive(playableModel: PlayableModel?) {
        val track = if (playableModel is Track) playableModel else null
        // Any non-Track model, or a Track whose isKindOfLive is false, clears the stored value, so
        // it only ever holds a live Track or null.
        mLastPlayingLive =
            if (track != null && track.isKindOfLive) {
                track
            } else {
                null
            }
    }

    fun putLastPlayingLiveIntoHistoryIfNeeded(
        lastPlayModel: PlayableModel?,
        currPlayingModel: PlayableModel?
    ) {
    }

    private fun getHistoryManager(): IHistoryManagerForPlay? {
        // The lookup runs only while the cached reference is null, so if the router yields null
        // the next call tries again.
        if (mHistoryManager == null) {
            mHistoryManager =
                RouterServiceManager.getInstance().getService(IHistoryManagerForPlay::class.java)
        }
        return mHistoryManager
    }
}
