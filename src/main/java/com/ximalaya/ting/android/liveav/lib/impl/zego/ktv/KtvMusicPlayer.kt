package com.ximalaya.ting.android.liveav.lib.impl.zego.ktv

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer
import com.ximalaya.ting.android.liveav.lib.util.Logger
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback
import com.zego.zegoavkit2.ZegoMediaPlayer

class KtvMusicPlayer(var mPlayer:ZegoMediaPlayer) :IKtvMusicPlayer{

    private val TAG = KtvMusicPlayer::class.java.simpleName
    private var mCallback:IKtvMusicPlayer.IMusicCallback? = null
    /**
     * True whenever no display thread is meant to run; volatile because the display thread polls
     * it while other threads set it.
     */
    @Volatile
    private var mStopDisplayLrc                      = true
    private var mDisplayThread : Thread? = null
    //当前歌曲code
    private var mCurrentSongCode = ""
    private var mResourceId = ""
    private var mHasAccompany                  = false
    private var isAutoPlay = false
    @Volatile
    private var mLastRecvPlayPosTime : Long? = null
    /**
     * Extrapolated position written by the display thread and sent with the pause event.
     */
    private var mPlayPositon = 0L
    /**
     * Raw position from the latest onProcessInterval callback, used as the extrapolation base and
     * in status reports.
     */
    private var mRecvedPlayPosition = 0L
    private var mSongStatusReportCallback: IKtvMusicPlayer.SongStatusReportCallback? = null
    override fun setMusicPlayerCallback(callback: IKtvMusicPlayer.IMusicCallback?) {
        mCallback = callback
    }

    override fun getMusicPlayerCallback(): IKtvMusicPlayer.IMusicCallback? {
        return mCallback
    }

    override fun setSongStatusReportCallback(callback: IKtvMusicPlayer.SongStatusReportCallback?) {
        mSongStatusReportCallback = callback
    }

    /**
     * The path-based overload opens nothing and always returns -1.
     */
    override fun openAndPlay(songCode: String, path: String, isAutoPlay: Boolean, startPosition: Long): Int {
        return -1
    }

    override fun setAudioDualMonoMode(isOriginal: Boolean) {
    }

    /**
     * Replaying a completed song with the same resource id reuses the loaded track: play moves
     * Complete to Started and resumes, and without autoplay the pause plus a direct
     * onMusicOpenCompleted mimic a fresh load. Any other call starts a load whose result arrives
     * later in onLoadComplete, so 0 only means the request was issued.
     */
    override fun openAndPlay(songCode: String, resourceId: String, isAutoPlay: Boolean, hasAccompany: Boolean, startPosition: Long): Int {
        if (mStatus == KtvMusicPlayer.Status.Complete && resourceId == mResourceId) {
            if (isAutoPlay) {
                play()
            } else {
                play()
                pause()
                mCallback?.onMusicOpenCompleted(mPlayer.duration)
            }
            return 0
        }
        // Status reports are cancelled only when the song code changes, so a reload of the same
        // song keeps its report chain.
        if (songCode != mCurrentSongCode) {
            stopSongStatusReport()
        }
        mCurrentSongCode = songCode
        mResourceId = resourceId
        mHasAccompany = hasAccompany
        stopDisplayLrc()
        this.isAutoPlay = isAutoPlay
        // Negative start positions are clamped, e.g. -500 loads from 0.
        mPlayer.loadCopyrightedMusic(resourceId, if (startPosition < 0) 0 else startPosition)
        return 0
    }

    /**
     * Every status except IDLE passes this guard, including Paused, Stopped and Complete, because
     * isAtLeast compares enum order.
     */
    override fun play() {
        if (
            !(mStatus isAtLeast  KtvMusicPlayer.Status.Opened)
        ) {
            return
        }
        if (mStatus === KtvMusicPlayer.Status.Started) {
            return
        }
        // Started is set before resume, because mPlayer.resume() below does not change mStatus.
        mStatus = KtvMusicPlayer.Status.Started
        startDisplayLrc()
        startSongStatusReport()
        mPlayer.resume()
    }

    override fun adjustVolume(volume: Int) {
        mPlayer.setVolume(volume)
        mPlayer.setPublishVolume(volume)
    }

    /**
     * mStatus is left unchanged here and only becomes Paused when onPlayPause arrives, so a play()
     * right after pause() still sees Started and returns early.
     */
    override fun pause() {
        if (
            !(mStatus isAtLeast  KtvMusicPlayer.Status.Opened)
        ) {
            return
        }
        mPlayer.pause()
    }

    /**
     * Same path as play, except that the status report is not restarted here.
     */
    override fun resume() {
        if (
            !(mStatus isAtLeast  KtvMusicPlayer.Status.Opened)
        ) {
            return
        }
        if (mStatus === KtvMusicPlayer.Status.Started) {
            return
        }
        mStatus = KtvMusicPlayer.Status.Started
        startDisplayLrc()
        mPlayer.resume()
    }

    /**
     * Clearing the last receive time stops the display thread from emitting positions until a new
     * progress callback arrives; the thread itself keeps running.
     */
    override fun reset() {
        stopSongStatusReport()
        mPlayer.stop()
        mRecvedPlayPosition = 0
        mLastRecvPlayPosTime = null
        mStatus = KtvMusicPlayer.Status.IDLE
    }

    /**
     * The event callback is unregistered before uninit so no further player events reach this
     * instance.
     */
    override fun destroy() {
        stopDisplayLrc()
        stopSongStatusReport()
        mPlayer.setEventWithIndexCallback(null)
        mPlayer.uninit()
    }

    override fun selectAudioTrack(isOriginal: Boolean) {
        // Original maps to stream 1 and accompaniment to stream 0.
        mPlayer.setAudioStream(if (isOriginal) 1L else 0L)
    }

    /**
     * Registered in the second init block; state changes reach the UI by posting codes to mHandler
     * rather than by calling mCallback directly.
     */
    private val mZegoPlayerEventCallback = object: IZegoMediaPlayerWithIndexCallback {
        override fun onPlayStart(playerIndex: Int) {
            Logger.d("KtvPlayer", "onPlayStart")
        }

        override fun onVideoBegin(playerIndex: Int) {
            Logger.d("KtvPlayer", "onVideoBegin")
        }

        override fun onSnapshot(image: Bitmap?, playerIndex: Int) {
        }

        override fun onMediaPlayerVideoSizeChanged(width: Int, height: Int, playerIndex: Int) {
        }

        override fun onAudioBegin(playerIndex: Int) {
            Logger.d("KtvPlayer", "onAudioBegin")
        }

        // Complete lets a later openAndPlay with the same resource id replay without reloading.
        override fun onPlayEnd(playerIndex: Int) {
            Logger.d("KtvPlayer", "onPlayEnd")
            stopDisplayLrc()
            stopSongStatusReport()
            mStatus = KtvMusicPlayer.Status.Complete
            if (mHandler != null) {
                val msg: Message? = mHandler?.obtainMessage(ACTION_ON_MUSIC_COMPLETED)
                if (msg != null) {
                    msg.sendToTarget()
                }
            }
        }

        // The status report keeps running while paused, so the listener still receives the paused
        // state and position every five seconds.
        override fun onPlayPause(playerIndex: Int) {
            Logger.d("KtvPlayer", "onPlayPause")
            mStatus = KtvMusicPlayer.Status.Paused
            stopDisplayLrc()
            startSongStatusReport()
            if (mHandler != null) {
                val msg: Message? = mHandler?.obtainMessage(ACTION_ON_MUSIC_PAUSE)
                if (msg != null) {
                    msg.sendToTarget()
                }
            }
        }

        override fun onPlayStop(playerIndex: Int) {
            Logger.d("KtvPlayer", "onPlayStop")
            mStatus = KtvMusicPlayer.Status.Stopped
            stopDisplayLrc()
            startSongStatusReport()
            if (mHandler != null) {
                val msg: Message? = mHandler?.obtainMessage(ACTION_ON_MUSIC_STOP)
                if (msg != null) {
                    msg.sendToTarget()
                }
            }
        }

        // reset stops the player and returns to IDLE, so play and pause are ignored until the next
        // load; the error code travels as msg.obj.
        override fun onPlayError(code: Int, playerIndex: Int) {
            Logger.d("KtvPlayer", "onPlayError")
            stopDisplayLrc()
            reset()
            if (mHandler != null) {
                val msg: Message? = mHandler?.obtainMessage(ACTION_ON_MUSIC_OPENERROR, code)
                if (msg != null) {
                    msg.sendToTarget()
                }
            }
        }

        override fun onBufferBegin(playerIndex: Int) {
            Logger.d("KtvPlayer", "onBufferBegin")
        }

        override fun onBufferEnd(playerIndex: Int) {
            Logger.d("KtvPlayer", "onBufferEnd")
        }

        // Without autoplay, play then pause leaves the track loaded and paused. mStatus reads
        // Started until onPlayPause arrives.
        override fun onLoadComplete(playerIndex: Int) {
            Logger.d("KtvPlayer", "onLoadComplete")
            if (mHandler != null) {
                val msg: Message? = mHandler?.obtainMessage(ACTION_ON_MUSIC_OPENCOMPLETED, mPlayer.duration)
                if (msg != null) {
                    msg.sendToTarget()
                }
            }
            mStatus = KtvMusicPlayer.Status.Opened

            if (isAutoPlay) {
                play()
            } else {
                play()
                pause()
            }
        }

        // Arrives at the interval set in init; each call refreshes both the display thread's
        // extrapolation base and the position used by status reports.
        override fun onProcessInterval(timestamp: Long, playerIndex: Int) {
            Log.d(TAG, "onPositionChanged:" + timestamp)
            mLastRecvPlayPosTime = System.currentTimeMillis()
            mRecvedPlayPosition = timestamp
            mCallback?.onMusicPositionChanged(timestamp)
        }

        override fun onRenderingProcessInterval(timestamp: Long, playerIndex: Int) {
        }

        override fun onSeekComplete(code: Int, millisecond: Long, playerIndex: Int) {
        }

        override fun onReadEOF(playerIndex: Int) {
            Logger.d("KtvPlayer", "onReadEOF")
        }
    }
    /**
     * isAtLeast uses declaration order, not value; the two agree here because the values count up
     * from 0.
     */
    enum class Status(var value:Int) {

        IDLE(0), Opened(1), Started(2), Paused(3), Stopped(4), Complete(5);

        infix fun isAtLeast(state: KtvMusicPlayer.Status): Boolean {
            return compareTo(state) >= 0
        }
    }

    private var mStatus: KtvMusicPlayer.Status = KtvMusicPlayer.Status.IDLE

    /**
     * Message codes are consecutive from 100, e.g. ACTION_ON_MUSIC_PAUSE is 105.
     */
    protected val ACTION_UPDATE_TIME = 100
    protected val ACTION_ONMUSIC_OPENING =  ACTION_UPDATE_TIME+1
    protected val ACTION_ON_MUSIC_OPENCOMPLETED =   ACTION_ONMUSIC_OPENING+1
    protected val ACTION_ON_MUSIC_OPENERROR =   ACTION_ON_MUSIC_OPENCOMPLETED+1
    protected val ACTION_ON_MUSIC_PLAYING =   ACTION_ON_MUSIC_OPENERROR+1
    protected val ACTION_ON_MUSIC_PAUSE =   ACTION_ON_MUSIC_PLAYING+1
    protected val ACTION_ON_MUSIC_STOP =   ACTION_ON_MUSIC_PAUSE+1
    protected val ACTION_ON_MUSIC_COMPLETED =   ACTION_ON_MUSIC_STOP+1
    protected val ACTION_ON_MUSIC_STATUS_REPORT =   ACTION_ON_MUSIC_COMPLETED+1
    private var mHandler: Handler? = null

    /**
     * This init runs before the one that registers player events, so mHandler exists before any
     * event can post to it. Every mCallback notification except position changes goes through it
     * on the main thread.
     */
    init {
        val mainLooper: Looper = Looper.getMainLooper()
        mHandler = object : Handler(mainLooper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    val msgType = msg.what
                    if (msgType == ACTION_ONMUSIC_OPENING) {
                        if (mCallback != null) {
                            mCallback?.onMusicOpening()
                        }
                    } else if (msgType == ACTION_ON_MUSIC_OPENCOMPLETED) {
                        if (mCallback != null) {
                            mCallback?.onMusicOpenCompleted(msg.obj as Long)
                        }
                    } else if (msgType == ACTION_ON_MUSIC_PLAYING) {
                        if (mCallback != null) {
                            mCallback?.onMusicPlaying()
                        }
                    } else if (msgType == ACTION_ON_MUSIC_PAUSE) {
                        if (mCallback != null) {
                            mCallback?.onMusicPause(mPlayPositon)
                        }
                    } else if (msgType == ACTION_ON_MUSIC_STOP) {
                        if (mCallback != null) {
                            mCallback?.onMusicStop()
                        }
                    } else if (msgType == ACTION_ON_MUSIC_OPENERROR) {
                        if (mCallback != null) {
                            mCallback?.onMusicOpenError(msg.obj as Int)
                        }
                    } else if (msgType == ACTION_ON_MUSIC_COMPLETED) {
                        if (mCallback != null) {
                            mCallback?.onMusicCompleted()
                        }
                    } else if (msgType == ACTION_UPDATE_TIME) {
                        // Updates already queued when stopDisplayLrc set the flag are dropped
                        // here.
                        if (!mStopDisplayLrc) {
                            if (mCallback != null) {
                                mCallback?.onLrcUpdateTime(msg.obj as Long)
                            }
                        }
                    } else if (msgType == ACTION_ON_MUSIC_STATUS_REPORT) {
                        // Each report reschedules itself after 5 s through
                        // mSongStatusReportRunnable. That runnable clears pending reports and
                        // posts a new one, so only one chain runs at a time.
                        mSongStatusReportCallback?.onSongStatusChanged(mCurrentSongCode, mStatus == Status.Started, mRecvedPlayPosition)
                        mHandler?.postDelayed(mSongStatusReportRunnable, 5 * 1000L)
                    }
                }
            }
    }

    init {
        mPlayer.init(1, 0)
        // Requests a progress callback every 100 ms.
        mPlayer.setProcessInterval(100)
        mPlayer.setEventWithIndexCallback(mZegoPlayerEventCallback)
    }

    /**
     * Returns early if a thread is already running, so at most one display thread exists.
     */
    private fun startDisplayLrc() {
        if (!mStopDisplayLrc) {
            return
        }
        mStopDisplayLrc = false
        mDisplayThread = Thread({
            while (!mStopDisplayLrc) {
                /**
                 *   这里加个保护, 1秒 还没收到回调，认为onposchanged已停止发送,可以不准了,
                 */
                val lastRecvTime = mLastRecvPlayPosTime
                if (null != lastRecvTime) {
                    val dt: Long = System.currentTimeMillis() - lastRecvTime
                    // An age above one second means callbacks have stopped, so nothing is sent.
                    // Example: position 30000 received 40 ms ago is reported as 30040.
                    if (dt <= 1000) {
                        mPlayPositon = mRecvedPlayPosition + dt
                        val mPlayPositionFixed: Long = mPlayPositon
                        if (null != mHandler) {
                            val msg: Message? = mHandler?.obtainMessage(ACTION_UPDATE_TIME, mPlayPositionFixed)
                            msg?.sendToTarget()
                        }
                    }
                }
                try {
                    // Ticks at the same 100 ms rate as the progress callbacks.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    break
                }
            }
        }).apply { name = "Thread-Display" };
        mDisplayThread?.start()
    }

    /**
     * Joining blocks the caller until the loop sees the flag, which can take up to one 100 ms
     * sleep.
     */
    private fun stopDisplayLrc() {
        Log.d(TAG, "stopDisplayLrc")
        if (mStopDisplayLrc) {
            return
        }
        mStopDisplayLrc = true
        try {
            mDisplayThread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Declared after the init blocks, but read only when a status report is handled or cancelled,
     * which happens after construction.
     */
    private var mSongStatusReportRunnable  = Runnable { startSongStatusReport() }

    /**
     * Does nothing without a listener; otherwise it cancels any pending report before posting an
     * immediate one, so repeated calls do not stack report chains.
     */
    private fun startSongStatusReport() {
        if (mSongStatusReportCallback == null) {
            return
        }
        stopSongStatusReport()
        mHandler?.obtainMessage(ACTION_ON_MUSIC_STATUS_REPORT)?.sendToTarget()
    }

    private fun stopSongStatusReport() {
        mHandler?.removeMessages(ACTION_ON_MUSIC_STATUS_REPORT)
        mHandler?.removeCallbacks(mSongStatusReportRunnable)
    }
}
