/*
 * Toggles and syncs the like state of the currently playing track, then pushes the change to the
 * notification and to listeners. changeLikeState sends a like request. On success it flips the
 * track's isLike and calls onTrackLikeStateChange, which refreshes the remote views and broadcasts
 * the track id and new state. onUseLoginCheckIsLike refetches the track after login and sends any
 * differing state down the same path.
 */
package com.ximalaya.ting.android.opensdk.player.receive

import android.content.Intent

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.push.PushGuardPlayerManager

object NotificationLikeManager {
    /**
     * Track id of the most recent like request. Together with isRequesting it blocks a second tap
     * on the same track while the first request is in flight.
     */
    private var mLastRequestTrackId: Long = 0
    /**
     * One flag shared by all tracks and cleared by either callback, so a request for a different
     * track can still start while one is pending and overwrite both fields.
     */
    private var isRequesting = false

    fun changeLikeState() {
        val currentPlayableModel = PushGuardPlayerManager.getInstance().currentPlayableModel
        // Only a logged-in user playing an item of kind "track" can toggle; in every other case
        // the call does nothing.
        if (currentPlayableModel is Track && "track" == currentPlayableModel.kind && CommonRequestForMain.hasLogin()) {
            if (currentPlayableModel.dataId == mLastRequestTrackId && isRequesting) {
                return
            }
            mLastRequestTrackId = currentPlayableModel.dataId
            isRequesting = true
            // Traced with the state before the toggle, since the request then asks for the
            // opposite of the current isLike.
            CommonRequestForMain.traceNotifyLike((currentPlayableModel as Track).isLike)
            CommonRequestForMain.likeSound(
                currentPlayableModel.dataId, !currentPlayableModel.isLike,
                object : IDataCallBack<Boolean> {
                    override fun onSuccess(data: Boolean?) {
                        isRequesting = false
                        // A null or false result leaves the local state as it was. Only true flips
                        // isLike, on the model captured when the tap happened.
                        if (data == true) {
                            (currentPlayableModel as Track).isLike = !currentPlayableModel.isLike
                            onTrackLikeStateChange()
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        isRequesting = false
                    }
                })
        }
    }

    /**
     * 通知栏，应用中Track 喜欢状态改变的时候 都处理
     */
    fun onTrackLikeStateChange() {
        // Notification views are refreshed first, even when the current item is not a track.
        updateNotifyOnLikeStateChange()
        val currentPlayableModel = PushGuardPlayerManager.getInstance().currentPlayableModel
        if (currentPlayableModel is Track && "track" == currentPlayableModel.kind) {
            notifyLikeStateChange(currentPlayableModel)
        }
    }

    private fun updateNotifyOnLikeStateChange() {
        val xmPlayerService = XmPlayerService.getPlayerSrvice() ?: return
        xmPlayerService.updateRemoteViewOnLikeStateChange()
    }

    private fun notifyLikeStateChange(track: Track?) {
        val xmPlayerService = XmPlayerService.getPlayerSrvice()
        if (xmPlayerService == null || track == null) {
            return
        }

        // Receivers read the track id and the new isLike under these extra keys.
        val intent = Intent("action_like_state_change")
        intent.putExtra("param_like_track_id", track.dataId)
        intent.putExtra("param_like_track_state", track.isLike)
        XmPlayerService.getPlayerSrvice()?.sendBroadcast(intent)
        XmPlayerService.getPlayerSrvice()?.sendPlayLikeStateChange()
    }

    /**
     * True only when the like flags differ; no other fields are compared.
     */
    fun checkLikeStateChange(oldTrack: Track, newTrack: Track): Boolean {
        return oldTrack.isLike != newTrack.isLike
    }

    /**
     * 登录后检查当前歌曲喜欢状态
     */
    fun onUseLoginCheckIsLike() {
        val xmPlayerService = XmPlayerService.getPlayerSrvice()
        if (xmPlayerService != null) {
            if (xmPlayerService.currPlayModel is Track && "track" == xmPlayerService.currPlayModel.kind) {
                // Id captured before the async call so the response can be matched against
                // whatever is playing when it arrives.
                val trackId = xmPlayerService.currPlayModel.dataId
                CommonRequestForMain.getTrackInfo(xmPlayerService.currPlayModel as Track,
                    object : IDataCallBack<Track> {
                        override fun onSuccess(data: Track?) {
                            if (data == null) {
                                return
                            }
                            val playerSrvice = XmPlayerService.getPlayerSrvice()
                            // Drops the result if the service is gone or playback has moved to
                            // another track, so the fetched state is not applied to a different
                            // item.
                            if (playerSrvice != null && (playerSrvice.currPlayModel is Track) && playerSrvice.currPlayModel.dataId == trackId) {
                                if ((playerSrvice.currPlayModel as Track).isLike != data.isLike) {
                                    (playerSrvice.currPlayModel as Track).isLike = data.isLike
                                    onTrackLikeStateChange()
                                }
                            }
                        }

                        // Failures are ignored and the local like state stays unchanged.
                        override fun onError(code: Int, message: String?) {

                        }
                    })
            }
        }
    }
}
