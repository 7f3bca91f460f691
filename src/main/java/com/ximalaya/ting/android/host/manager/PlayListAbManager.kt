/*
 * Answers play-list checks: a sound counts as recommended only if it is a Track flagged
 * isRecommendSound, and the recommend tab is always reported as closed.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track

object PlayListAbManager {
    fun isRecommendTrack(currSound: PlayableModel?): Boolean {
        if (currSound is Track) {
            return currSound.isRecommendSound
        }
        return false
    }

    fun recommendTabOpen(): Boolean {
        return false
    }
}
