/*
 * Chooses which center-insert manager to build. A track with no ad break points, either null or
 * empty, gets AiInsertSoundAdManager; any other track gets AnchorInsertSoundAdManager.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import android.content.Context

import com.ximalaya.ting.android.opensdk.model.advertis.AdBreakPoint

object SoundAdManagerFactory {
    private val TAG = "SoundAdManagerFactory"
    fun createSoundAdManager(
        context: Context, adBreakPoints: MutableList<AdBreakPoint>?
    ): SoundAdManger {
        return if (adBreakPoints.isNullOrEmpty()) {
            AiInsertSoundAdManager(context)
        } else {
            AnchorInsertSoundAdManager(context)
        }
    }
}
