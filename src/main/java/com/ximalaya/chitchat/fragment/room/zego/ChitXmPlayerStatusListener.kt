/*
 * Listens to the player for one room track, logs each player event, and plays the track again 5
 * seconds after it finishes or fails. onSoundPlayComplete and onError post retryTask or errorTask
 * through HandlerManager. isRetryPlay makes sure only one replay waits at a time, and onPlayStart
 * cancels both tasks and clears the flag. Both tasks do the same work: replay trackM with
 * PlayTools and clear the flag. onDestroy must be called when the listener is dropped, or a
 * pending replay can still fire.
 */
package com.ximalaya.chitchat.fragment.room.zego

import com.calvotix.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException

class ChitXmPlayerStatusListener(var trackM: TrackM) : IXmPlayerStatusListener {

    /**
     * True from the moment a replay is posted until a task runs or playback starts; while it is
     * true, further completions or errors schedule nothing.
     */
    private var isRetryPlay: Boolean = false

    private val retryTask: Runnable = Runnable {
        // trackM is read when the task runs, so a track assigned after the replay was posted is
        // the one that gets played.
        PlayTools.playTrack(MainApplication.mAppInstance, trackM as Track, false, null)
        // Clearing the flag lets the next completion or error post another replay, so a track that
        // keeps failing is retried every 5 seconds with no count limit.
        isRetryPlay = false
        RoomLogger.appendMessage("PLAYER---> 监听器:--retryTask---playTrack roomId ${trackM
                .getDataId()} url32 ${trackM.playUrl32} url64 ${trackM.playUrl64}")
    }

    private val errorTask: Runnable = Runnable {
        PlayTools.playTrack(MainApplication.mAppInstance, trackM as Track, false, null)
        isRetryPlay = false
        RoomLogger.appendMessage("PLAYER---> 监听器:--errorTask---playTrack roomId ${trackM
                .getDataId()} url32 ${trackM.playUrl32} url64 ${trackM.playUrl64}")
    }

    /**
     * Playback started, so any pending replay is dropped and isRetryPlay is cleared.
     */
    override fun onPlayStart() {
        //开始播放
        HandlerManager.removeCallbacks(retryTask)
        // Either task may be pending, so both are removed to stop a stale replay from restarting
        // playback that is already running.
        HandlerManager.removeCallbacks(errorTask)
        isRetryPlay = false
        RoomLogger.appendMessage("PLAYER---> onPlayStart roomId ${trackM.getDataId()} " +
                "url32 ${trackM.playUrl32} url64 ${trackM.playUrl64}")
    }

    override fun onPlayPause() {
        //播放暂停
        RoomLogger.appendMessage("PLAYER---> onPlayPause")
    }

    override fun onPlayStop() {
        //播放停止
        RoomLogger.appendMessage("PLAYER---> onPlayStop roomId ${trackM.getDataId()} " +
                "url32 ${trackM.playUrl32} url64 ${trackM.playUrl64}")
    }

    override fun onSoundPlayComplete() {
        //声音播放完成回调
        RoomLogger.appendMessage("PLAYER---> onSoundPlayComplete")
        // A replay is already waiting, so this completion is only logged.
        if (!isRetryPlay) {
            // Removing both tasks before posting keeps at most one replay queued.
            HandlerManager.removeCallbacks(retryTask)
            HandlerManager.removeCallbacks(errorTask)

            // Delay in milliseconds: the track is replayed 5 seconds after it completes.
            HandlerManager.postOnUIThreadDelay(retryTask, 5000)
            isRetryPlay = true
            RoomLogger.appendMessage("PLAYER---> onSoundPlayComplete---playTrack")
        }
    }

    override fun onSoundPrepared() {
        //播放器准备完成回调
        RoomLogger.appendMessage("PLAYER---> onSoundPrepared")
    }

    override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
        //切换声音回调
        RoomLogger.appendMessage("PLAYER---> onSoundSwitch")
    }

    override fun onBufferingStart() {
        //开始缓冲
        RoomLogger.appendMessage("PLAYER---> onBufferingStart")
    }

    override fun onBufferingStop() {
        //缓冲完毕
        RoomLogger.appendMessage("PLAYER---> onBufferingStop")
    }

    override fun onBufferProgress(percent: Int) {
        //音频缓冲进度
        RoomLogger.appendMessage("PLAYER---> onBufferProgress:$percent")
    }

    override fun onPlayProgress(currPos: Int, duration: Int) {
        //播放进度回调
        LiveHelper.Log.i("chit", "PLAYER---> onPlayProgress:$currPos duration:$duration")
    }

    override fun onError(exception: XmPlayerException?): Boolean {
        //播放器错误，5秒后重试播放

        if (!isRetryPlay) {
            // Same scheme as onSoundPlayComplete, but it posts errorTask; a completion followed by
            // an error within 5 seconds still yields only one replay.
            HandlerManager.removeCallbacks(errorTask)
            HandlerManager.removeCallbacks(retryTask)

            HandlerManager.postOnUIThreadDelay(errorTask, 5000)
            isRetryPlay = true
            RoomLogger.appendMessage("PLAYER---> --onError- roomId ${trackM.getDataId()} " +
                    "url32 ${trackM.playUrl32} url64 ${trackM.playUrl64}")
        }
        return true
    }

    fun onDestroy() {
        // isRetryPlay is left as it is here; only the queued tasks are cancelled.
        HandlerManager.removeCallbacks(retryTask)
        HandlerManager.removeCallbacks(errorTask)
        RoomLogger.appendMessage("PLAYER---> --onDestroy- roomId ${trackM.getDataId()} " +
                "url32 ${trackM.playUrl32} url64 ${trackM.playUrl64}")

    }


}
