/*
 * Plays a short hint sound from a network URL through the media player inherited from
 * BaseHintPlayer, optionally only while the screen is off. playNetVoice resets the player, loads
 * the URL and starts playback once preparation finishes, passing start, completion and error on to
 * the base class hooks. The player-status listener methods here do nothing.
 */
package com.ximalaya.chitchat.player

import android.content.Context
import android.os.Build
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction
import com.ximalaya.ting.android.main.playModule.hint.BaseHintPlayer
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.xmutil.SystemServiceManager

class ChatPraisePlayer(context: Context, assetPath: String = "chat_finish_hint.mp3", private val mHintCompleteCallBack: IAction.ICallback<Void>? = null) : BaseHintPlayer(context, assetPath), IXmPlayerStatusListener {
    // 播放音频
    fun playNetVoice(onlyScreenOff: Boolean, url: String?): Boolean {
        // Without a power manager the screen state cannot be checked, so nothing plays and false
        // is returned.
        val pm = SystemServiceManager.getPowerManager(mContext)
                ?: return false
        // isInteractive exists from API 20 on; older devices use isScreenOn. With onlyScreenOff
        // true and the screen on, playback is skipped.
        if ((if (Build.VERSION.SDK_INT >= 20) pm.isInteractive else pm.isScreenOn) && onlyScreenOff) {
            return false
        }
        // Reset clears any earlier source so a new URL can be set.
        mMediaPlayer.reset()
        mMediaPlayer.setDataSource(url)
        mMediaPlayer.prepareAsync()
        // Playback starts only in this callback, because prepareAsync returns before the source is
        // ready.
        mMediaPlayer.setOnPreparedListener {
            mMediaPlayer.start()
            onHintPlayStart()
        }
        mMediaPlayer.setOnCompletionListener {
            onHintComplete()
        }
        // Returning true marks the error as handled by this listener.
        mMediaPlayer.setOnErrorListener { player, what, extra, msg ->
            onPlayError()
            true
        }
        // True means playback was requested, not that it has started or succeeded.
        return true
    }

    override fun stop() {
        mMediaPlayer.stop()
    }

    fun release() {
        mMediaPlayer.stop()
        mMediaPlayer.release()
    }


    override fun onPlayStop() {

    }

    override fun onPlayStart() {
    }

    override fun onSoundPlayComplete() {
    }

    override fun onSoundPrepared() {
    }

    override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
    }

    override fun onBufferingStart() {
    }

    override fun onBufferingStop() {
    }

    override fun onBufferProgress(percent: Int) {

    }

    override fun onPlayProgress(currPos: Int, duration: Int) {

    }

    /**
     * Returning false leaves the error unhandled by this listener.
     */
    override fun onError(exception: XmPlayerException?): Boolean {
        return false
    }

    override fun onHintComplete() {

    }

    override fun onPlayPause() {

    }
}
