/*
 * Lets the user trim seconds from the start and end of a replay's audio, listen to the trimmed
 * range, and save the new head and tail skip values to the server. A range view starts from the
 * given skips, and a waveform is drawn from a separately downloaded and decoded copy of the audio.
 * A private player streams playUrl, and a main-looper handler polls it to move the progress marker
 * and to stop playback at the tail boundary. The dialog pauses the app's main player on resume if
 * it was playing, and resumes it when the view is destroyed. The range view works in whole seconds
 * and the player in milliseconds, so values are multiplied or divided by 1000 between them.
 */
package com.ximalaya.ting.android.replay.edit

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.play.PlayerPlayPauseView
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.manager.ReplayProgressManager
import com.ximalaya.chitchat.util.IProcessDataListener
import com.ximalaya.chitchat.util.PcmUtils
import com.ximalaya.chitchat.util.download.RecordDownloadRemoteAudioUtils
import com.ximalaya.chitchat.util.download.SimpleDownloadTask
import com.ximalaya.chitchat.widget.audioclip.AudioClipRangeView
import com.ximalaya.chitchat.widget.waveview.AudioWaveView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.util.imageviewer.util.LogUtils
import com.ximalaya.ting.android.mc.replay.data.SpeakPoint
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.IMediaPlayer
import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.SimpleMediaPlayerFactory
import com.ximalaya.ting.android.xmrecorder.data.VoiceFeature
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * mOriginDuration, skipHead and skipTail are in seconds. saveAndPublish runs only after the server
 * accepts the new skips.
 */
class ReplayAudioClipDialogFragment(
    private val mOriginDuration: Int,
    private val replayRoomId: Long,
    private val playUrl: String,
    private val skipHead: Int = 0,
    private val skipTail: Int = 0,
    private val speakPoints: List<SpeakPoint>? = null,
    private val saveAndPublish: (() -> Unit)? = null
) :
    BaseBottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        private val TAG = ReplayAudioClipDialogFragment::class.java.simpleName
    }

    /**
     * These hold the values being edited. The range listener updates them, revert sets them to
     * zero, and save sends them.
     */
    private var newSkipHead = skipHead
    private var newSkipTail = skipTail
    /**
     * This becomes true only in the prepared listener. Until then, play clicks take the
     * synchronous prepare path.
     */
    private var mIsPlayerReady = false
    /**
     * This is set once in onResume, and only when this dialog paused the main player, so that
     * onDestroyView resumes only playback it stopped.
     */
    private var needRestoreMainPlayer = false


    // 1000: refresh progress and keep polling every 500ms; 1001: refresh once
    private val mPlayerHandler: Handler by lazy {
        Handler(Looper.getMainLooper()) {
            // Clearing everything before handling a message keeps at most one queued polling
            // message, even when several sendEmptyMessage calls arrive in quick succession.
            mPlayerHandler.removeCallbacksAndMessages(null)
            when (it.what) {
                1000 -> {
                    refreshAuditionProgress()
                    mPlayerHandler.sendEmptyMessageDelayed(1000, 500)
                }
                1001 -> {
                    refreshAuditionProgress()
                }
            }
            false
        }
    }
    private lateinit var mAudioClipView: AudioClipRangeView
    private lateinit var mAudioWaveView: AudioWaveView
    private lateinit var mIvPlayPause: PlayerPlayPauseView

    /**
     * The player is created on first use with the fragment's context and is released in
     * onDestroyView.
     */
    private val mAuditionPlayer by lazy {
        SimpleMediaPlayerFactory.INS.createPlayer(
            context,
            SimpleMediaPlayerFactory.PlayerType.MEDIA_TYPE_DEFAULT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    /**
     * Example: a duration of 300 and a tail skip of 20 give a boundary of 280. A position of
     * 280500 ms becomes 280, which is at least 280, so playback pauses and seeks to 280000 ms.
     */
    private fun refreshAuditionProgress() {
        mAudioClipView.updateProgressPosition((mAuditionPlayer.currentPosition / 1000).toInt())

        if (mAuditionPlayer.currentPosition / 1000 >= mOriginDuration - newSkipTail) {
            if (mAuditionPlayer.isPlaying) {
                mAuditionPlayer.pause()
                mIvPlayPause.setStatus(0)
            }

            // The seek also runs when the player is already paused, so the position is clamped
            // back to the boundary.
            mAuditionPlayer.seekTo((mOriginDuration - newSkipTail) * 1000)

            // This refreshes once without rescheduling or going back through the handler
            // callback, and drops any pending 1000, so the polling loop ends here.
            mPlayerHandler.post {
                mPlayerHandler.removeMessages(1000)
                mAudioClipView.updateProgressPosition(mOriginDuration - newSkipTail)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.main_club_replay_audio_edit_content
    }

    fun init(view: View) {
        mIvPlayPause = view.findViewById(R.id.chit_iv_play_btn)
        mAudioWaveView = view.findViewById(R.id.record_audio_wave_view)

        // The download for the waveform runs alongside player preparation. Only a successful
        // download updates the wave view, and errors are ignored.
        downloadRemoteAudio(replayRoomId, playUrl);

        mAudioClipView = view.findViewById(R.id.chit_audio_clip_view)
        mAudioClipView.darkThemeEnable = false

        view.findViewById<LinearLayout>(R.id.chit_ll_revert).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.chit_ll_play_pause).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.chit_ll_save).setOnClickListener(this)
        mIvPlayPause.setOnClickListener(this)

        mAudioClipView.minValue = 0
        mAudioClipView.maxValue = mOriginDuration
        // The right handle sits at the duration minus the tail skip. For example, 300 and 20 place
        // it at 280.
        mAudioClipView.setCurrentValues(skipHead, mOriginDuration - skipTail)
        mAudioClipView.speakerPoints = speakPoints
        mAudioClipView.rangeValueChangeListener = (object :
            AudioClipRangeView.OnRangeValueListener {
            override fun rangeChanged(
                maxValue: Int,
                minValue: Int,
                currentLeftValue: Int,
                currentRightValue: Int
            ) {
                var postion = 0
                var trackAction = ""
                // The tail is measured from the right end. For example, a maxValue of 300 and a
                // right handle at 270 give a tail of 30.
                val currentSkipTail = maxValue - currentRightValue
                // Only one change is handled per callback, and the head wins. Moving the left
                // handle seeks the player there and restarts polling. Moving the right handle does
                // not seek.
                if (newSkipHead != currentLeftValue) {
                    newSkipHead = currentLeftValue
                    postion = currentLeftValue
                    trackAction = "设置片头"
                    mAuditionPlayer.seekTo(newSkipHead * 1000)
                    mPlayerHandler.sendEmptyMessage(1000)
                } else if (newSkipTail != currentSkipTail) {
                    newSkipTail = currentSkipTail
                    postion = currentSkipTail
                    trackAction = "设置片尾"
                }

                // A trace is recorded only when a skip value actually changed.
                if (trackAction.isNotEmpty()) {
                    XMTraceApi.Trace().setMetaId(45319)
                        .setServiceId("others")
                        .put("progressBarTime", postion.toString())
                        .put("operationType", trackAction)
                        .createTrace()
                }
            }
        })

        mAudioClipView.progressPositionChangeListner = (object :
            AudioClipRangeView.OnProgressPositionListener {
            override fun onProgressChanged(absoluteLeft: Float, value: Int) {
                // Polling with 1000 keeps running after a drag, even while paused. It stops only
                // when the boundary is reached or when a 1001 message clears the queue.
                mAuditionPlayer.seekTo(value * 1000)
                mPlayerHandler.sendEmptyMessage(1000)
            }

            override fun isPlaying(): Boolean {
                return mAuditionPlayer.isPlaying
            }
        })

        mAuditionPlayer.setDataSource(playUrl)
        mAuditionPlayer.setOnPreparedListener {
            mIsPlayerReady = true
            // Preparation seeks to the skipHead given to the constructor, not to newSkipHead.
            mAuditionPlayer.seekTo(skipHead * 1000)
        }
        mAuditionPlayer.prepareAsync()

        mAuditionPlayer.setOnCompletionListener {
            mIvPlayPause.setStatus(0)
            // The single refresh also ends any polling, because the handler clears its queue
            // first.
            mPlayerHandler.sendEmptyMessage(1001)
        }
        mAuditionPlayer.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                mPlayerHandler.sendEmptyMessage(1001)
                // Returning true marks the error as handled.
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The audition player is released before the main player resumes, and pending messages are
        // dropped so that no later refresh touches the released player.
        mAuditionPlayer.release()
        if (needRestoreMainPlayer) {
            XmPlayerManager.getInstance(context).play()
        }
        mPlayerHandler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.chit_ll_revert) {
            // Revert does nothing until the player is prepared. It then restores the full range,
            // rewinds to zero, and clears both skips.
            if (mIsPlayerReady) {
                XMTraceApi.Trace().setMetaId(45310)
                    .setServiceId("dialogClick")
                    .put("Item", "重置")
                    .put("currPage", "回放播放页")
                    .createTrace()

                if (mAuditionPlayer.isPlaying) {
                    mAuditionPlayer.pause()
                }
                mIvPlayPause.setStatus(0)
                mAuditionPlayer.seekTo(0)
                mAudioClipView.setCurrentValues(0, mOriginDuration)
                newSkipHead = 0
                newSkipTail = 0
            }
        } else if (v.id == R.id.chit_ll_play_pause || v.id == R.id.chit_iv_play_btn) {

            XMTraceApi.Trace().setMetaId(45310)
                .setServiceId("dialogClick")
                .put("Item", if (mAuditionPlayer.isPlaying) "暂停" else "播放")
                .put("currPage", "回放播放页")
                .createTrace()

            if (mIsPlayerReady) {
                if (mAuditionPlayer.isPlaying) {
                    mAuditionPlayer.pause()
                    mIvPlayPause.setStatus(0)
                    mPlayerHandler.sendEmptyMessage(1001)
                } else {
                    // Play is ignored when the position is at or past the tail boundary. Playback
                    // can start again only after a handle or the progress marker moves back.
                    if ((mAuditionPlayer.currentPosition / 1000) < mOriginDuration - newSkipTail) {
                        mAuditionPlayer.start()
                        mIvPlayPause.setStatus(1)
                        mPlayerHandler.sendEmptyMessage(1000)
                    }
                }
            } else {
                // If the player is not ready yet, this prepares it synchronously on the main
                // thread before starting.
                mAuditionPlayer.prepare()
                mAuditionPlayer.start()

                mIvPlayPause.setStatus(1)
                mPlayerHandler.sendEmptyMessage(1000)
            }
        } else if (v.id == R.id.chit_ll_save) {

            XMTraceApi.Trace().setMetaId(45310)
                .setServiceId("dialogClick")
                .put("Item", "保存")
                .put("currPage", "回放播放页")
                .createTrace()

            // A remaining length of 10 seconds or less is rejected without a request. For example,
            // 300 − 20 − 275 = 5, so the toast appears.
            if (mOriginDuration - newSkipTail - newSkipHead <= 10) {
                NotifyBar.showToast("当前音频不足10秒，将可能影响用户收听体验，请重新选择")
                return
            }
            ChitchatCommonRequest.setReplaySkipHeadTail(
                replayRoomId,
                newSkipHead,
                newSkipTail,
                object : IDataCallBack<CommonResponse<Void>> {
                    override fun onSuccess(data: CommonResponse<Void>?) {
                        // On success, the local progress store is updated first, then the caller's
                        // callback runs, and then the dialog dismisses with state loss allowed.
                        ReplayProgressManager.update(replayRoomId, newSkipHead, newSkipTail)
                        saveAndPublish?.invoke()
                        dismissAllowingStateLoss()
                    }

                    // On failure the dialog stays open, so the user can retry.
                    override fun onError(code: Int, message: String?) {
                        NotifyBar.showFailToast(message)
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag keeps a later resume from overwriting the record of who paused the main player.
        if (!needRestoreMainPlayer && XmPlayerManager.getInstance(context).isPlaying) {
            needRestoreMainPlayer = true
            XmPlayerManager.getInstance(context).pause()
        }

        XMTraceApi.Trace().setMetaId(45309)
            .setServiceId("dialogView")
            .put("roomId", replayRoomId.toString())
            .put("currPage", "回放播放页")
            .createTrace()
    }

    /**
     * trackId receives replayRoomId at the only call site.
     */
    private fun downloadRemoteAudio(trackId: Long, recordDownloadUrl: String) {
        RecordDownloadRemoteAudioUtils.requestDownloadRemote(trackId,
            recordDownloadUrl,
            object : IDataCallBack<String> {
                override fun onSuccess(audioPath: String?) {
                    audioPath?.let {
                        processData(it)
                    }
                }

                override fun onError(code: Int, message: String?) {
                }
            },
            object : SimpleDownloadTask.IDownloadCallback {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess() {
                }

                override fun onFailed() {
                }
            })
    }

    private fun processData(audioPath: String) {
        PcmUtils.processData(audioPath, object : IProcessDataListener {
            // Each decoded value becomes one VoiceFeature flagged false, and the whole list
            // replaces the wave view's data.
            override fun onDecodeComplete(pcmList: MutableList<Int>?) {
                pcmList?.let {
                    val voiceFeatures: MutableList<VoiceFeature> =
                        it.map { VoiceFeature(it, false) }.toMutableList()
                    mAudioWaveView.setVoiceFeatureList(voiceFeatures)
                }
            }

            override fun onError(errorMsg: String?) {
                LogUtils.d(TAG, "解码pcm onError  errorMsg = $errorMsg")
            }

            override fun onProgressUpdate(progress: Int) {
            }

            // Returning false means decoding runs to completion, even after the dialog closes.
            override fun isCancelDecode(): Boolean {
                return false
            }
        }, "", BaseUtil.dp2px(mContext, 60f))
    }
}
