/*
 * When a track finishes, this reports the album to the server, and on a response code of 0 or 1 it
 * fetches achievement info for the logged-in user. The info is passed once to the listener's
 * showAnimate and then cleared. If no listener is set when the info arrives, it waits in
 * achievementInfo and is delivered when a listener is assigned, so the fetch and the registration
 * can happen in either order. An error in either request clears lastFinishedTrack.
 */
package com.ximalaya.ting.android.host.manager

import android.text.TextUtils
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import org.json.JSONObject

object PlayCompleteShareGuideManager {

    var lastFinishedTrack: Track? = null

    var achievementInfo: AchievementInfo? = null

    /**
     * Assigning a non-null listener passes any pending achievementInfo to it at once and clears
     * it; assigning null leaves the pending info in place.
     */
    var playCompleteShareListener: IPlayCompleteShareListener? = null
        set(value) {
            field = value
            achievementInfo?.let {
                if (value != null) {
                    value.showAnimate(it)
                    achievementInfo = null
                }
            }
        }

    fun onPlayComplete(track: Track?) {
        lastFinishedTrack = track
        // Clearing here drops info not yet delivered for an earlier completion, so a listener set
        // later does not get a result from the previous track.
        achievementInfo = null
        track?.album?.albumId?.let { albumId ->
            val params = HashMap<String, String>()
            params["album"] = albumId.toString()

            CommonRequestM.uploadPlayComplete(params, object : IDataCallBack<JSONObject> {

                override fun onSuccess(result: JSONObject?) {
                    val code = result?.optInt("code", -1)
                    // code is null when result is null, so an empty response skips the follow-up
                    // fetch.
                    if (code == 0 || code == 1) {
                        getAchievementInfo(albumId)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    lastFinishedTrack = null
                }
            })
        }

    }

    fun getAchievementInfo(albumId: Long) {
        // Runs only for a user with a non-empty token; otherwise nothing is requested and the
        // state is left as it is.
        UserInfoMannage.getInstance().user?.takeIf { !TextUtils.isEmpty(it.token) }?.let {
            val params = HashMap<String, String>()
            params["albumId"] = albumId.toString()
            params["uid"] = it.uid.toString()
            CommonRequestM.getPlayCompleteShare(params, object : IDataCallBack<AchievementInfo?> {
                override fun onSuccess(data: AchievementInfo?) {
                    achievementInfo = data
                    // Without a listener the info is kept and shown once a listener is set
                    if (achievementInfo != null && playCompleteShareListener != null) {
                        playCompleteShareListener!!.showAnimate(achievementInfo!!)
                        achievementInfo = null
                    }
                }

                override fun onError(code: Int, message: String?) {
                    lastFinishedTrack = null
                }

            })
        }
    }
}
