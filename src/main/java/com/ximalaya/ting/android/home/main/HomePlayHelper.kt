/*
 * Singleton helper that sets a play/pause view's state from the shared player. Only the item
 * holding the track currently loaded in the player can show playing, loading or idle in that
 * style. The return value tells the caller whether that item is playing right now.
 */
package com.ximalaya.ting.android.home.main

import android.content.Context
import com.calvotix.ting.android.host.view.play.IPlayPauseView
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

class HomePlayHelper {
    companion object {
        @JvmStatic
        val instance: HomePlayHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HomePlayHelper()
        }
    }

    // Status values: 0 = idle, 1 = playing, 2 = loading
    fun updatePlayIvStatus(context: Context, playIv: IPlayPauseView, isTrack: Boolean, curTrackId: Long): Boolean {
        var isItemPlaying = false
        if (isTrack) {
            if (PlayTools.getCurTrackId(context) == curTrackId) {
                if (XmPlayerManager.getInstance(context).isPlaying) {
                    playIv.setStatus(1, true)
                    isItemPlaying = true
                } else if (XmPlayerManager.getInstance(context).isLoading) {
                    playIv.setStatus(2, true)
                } else {
                    playIv.setStatus(0, true)
                }
            } else {
                // The second argument is true only for the current track's item; other tracks and
                // non-track items get status 0 with false.
                playIv.setStatus(0, false)
            }
        } else {
            playIv.setStatus(0, false)
        }

        return isItemPlaying
    }
}
