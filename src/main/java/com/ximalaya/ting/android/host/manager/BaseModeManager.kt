/*
 * Keeps a track list and start index captured in base mode, hands them to the player when normal
 * mode resumes, and reports the switch to normal mode. All of this state is process-wide in this
 * object. setTrackList must run before setTrackListToNormalPlayerIfNeeded for anything to play,
 * and setHasEnterBaseMode(true) must come before reportEnterNormalMode for anything to be sent.
 */
package com.ximalaya.ting.android.host.manager

import android.content.Context
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.request.NoPrivacyRequest
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

object BaseModeManager {
    private var mTrackList: List<TrackM>? = null
    private var mCurTrackIndex: Int = 0
    private var mHasEnterBaseMode = false

    fun setTrackList(trackList: List<TrackM>, index: Int) {
        mTrackList = trackList;
        mCurTrackIndex = index;
    }

    fun setTrackListToNormalPlayerIfNeeded(context: Context?) {
        // With a null context the method returns before clearing, so the saved list stays for a
        // later call.
        if (context == null) {
            return
        }
        mTrackList?.let {
            if (!it.isNullOrEmpty()) {
                XmPlayerManager.getInstance(context)
                    .playList(it, mCurTrackIndex)
            }
        }
        // The list is cleared even when it was empty, so a saved list plays at most once.
        mTrackList = null
    }

    fun setHasEnterBaseMode(hasEnterBaseMode: Boolean) {
        mHasEnterBaseMode = hasEnterBaseMode
    }

    fun reportEnterNormalMode() {
        if (!mHasEnterBaseMode) return
        val url: String? = UrlConstants.getInstanse().noPrivacyXdcsUrl
        val param = HashMap<String, String>()
        param["metaId"] = "2"
        param["vDeviceId"] = NoPrivacyRequest.getDeviceId()
        // Success and error are both ignored, and the trailing lambda returns true whatever it
        // receives.
        CommonRequestM.basePostRequest(url, param, object : IDataCallBack<Boolean> {
            override fun onError(code: Int, message: String?) {
            }

            override fun onSuccess(data: Boolean?) {
            }
        }) { true }
    }

}
