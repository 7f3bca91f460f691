/*
 * Forwards the "action_like_state_change" broadcast to in-process listeners. init registers one
 * receiver on the ToolUtil context and release unregisters it; both catch and print any exception
 * instead of throwing. Listeners join and leave through register and unRegister. When a broadcast
 * arrives, the receiver clears the player's current-track cache and then notifies every registered
 * listener with the track id and its liked state.
 */
package com.ximalaya.ting.android.host.manager.track

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

import java.util.concurrent.CopyOnWriteArraySet

object LikeTrackStateChangeManager {
    private val mSoundLikeStateBroadCast = SoundLikeStateBroadCast()

    /**
     * A copy-on-write set lets the receiver iterate while listeners are added or removed, and
     * keeps each listener at most once.
     */
    private val mLikeStateChanges: CopyOnWriteArraySet<ILikeStateChange> =
        CopyOnWriteArraySet<ILikeStateChange>()

    fun init() {
        val filter =
            IntentFilter()
        filter.addAction("action_like_state_change")
        try {
            ToolUtil.getCtx().registerReceiver(mSoundLikeStateBroadCast, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        try {
            ToolUtil.getCtx().unregisterReceiver(mSoundLikeStateBroadCast)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun registerLikeStateChange(likeStateChange: ILikeStateChange) {
        mLikeStateChanges.add(likeStateChange)
    }

    fun unRegisterLikeStateChange(likeStateChange: ILikeStateChange) {
        mLikeStateChanges.remove(likeStateChange)
    }

    private class SoundLikeStateBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("action_like_state_change" == intent.action) {
                // A missing id defaults to 0, so missing, zero or negative ids are dropped without
                // clearing the cache or calling any listener.
                if (intent.getLongExtra(
                        "param_like_track_id",
                        0
                    ) > 0
                ) {
                    XmPlayerManager.getInstance(context).clearCurTrackCache()
                    // The id is read again for each listener, and a missing like-state extra is
                    // passed as false.
                    for (iLikeStateChange in mLikeStateChanges) {
                        iLikeStateChange.onLikeStateChange(
                            intent.getLongExtra(
                                "param_like_track_id",
                                0
                            ),
                            intent.getBooleanExtra(
                                "param_like_track_state",
                                false
                            )
                        )
                    }
                }
            }
        }
    }
}
