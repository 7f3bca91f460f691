/*
 * Turns a video player's start, pause, stop, progress and completion callbacks into statistics
 * events for one current play record, sent through VideoEventManager. The single instance holds
 * the current record, the last status it saw (1 playing, 2 paused, 3 stopped, 4 complete) and the
 * last position. Each callback checks these to drop repeats and callbacks for other tracks. A
 * pause or stop is reported only 500 ms later through a main-looper Handler, so a start within
 * that window cancels it and is reported as a resume. checkNeedUpload should run before playback
 * begins, so that a record restored from storage is settled by the next onPlayStart.
 */
package com.ximalaya.ting.android.host.play.video.manager

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.ximalaya.ting.android.host.model.album.AlbumVideoInfoModel.AlbumVideoInfo
import com.ximalaya.ting.android.host.play.video.model.VideoPlayStatisticsRecord
import com.ximalaya.ting.android.host.play.video.trace.VideoPlayStatisticsTrace
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

/**
 * Public so that code outside this file, which gets the handler through
 * VideoEventManager.setHandler, can post it; the handler then sends a heartBeat for the current
 * record.
 */
const val MSG_TRACK_UPLOAD = 3

/**
 * Posted with a delay to confirm a pause or a stop; onPlayStart and onSoundPlayComplete remove
 * them when they arrive first.
 */
private const val MSG_START_TO_PAUSE = 1
private const val MSG_START_TO_STOP = 2
private const val TAG = "XmVideoPlayStatisticsManager"
/**
 * Milliseconds between a pause or stop callback and its report.
 */
private const val DELAY_CHECK_TIME = 500L

class XmVideoPlayStatisticsManager private constructor() {
    companion object {
        /**
         * Created eagerly with the companion, so getInstance returns the same object on every
         * call.
         */
        private val sXmVideoPlayStatisticsManager = XmVideoPlayStatisticsManager()

        fun getInstance(): XmVideoPlayStatisticsManager = sXmVideoPlayStatisticsManager

        /**
         * Loads the last stored record. If it was left playing, it is marked paused, reported as
         * start-to-pause and the stored copy is cleared. In either case it becomes the current
         * record, flagged as restored, so the next onPlayStart can settle it or restart it.
         */
        fun checkNeedUpload() {
            val lastPlayRecord: VideoPlayStatisticsRecord? =
                VideoPlayStatisticsRecordManager.getInstance().getLastPlayRecord()
            if (lastPlayRecord != null) {
                //上次停留在播放中，按开始到暂停上报
                if (lastPlayRecord.lastStatus == 1) {
                    lastPlayRecord.lastStatus = 2
                    VideoEventManager.getInstance().startToPause(lastPlayRecord)
                    VideoPlayStatisticsRecordManager.getInstance().clearRecord()
                }
                getInstance().setRecordFromProcessKilled(lastPlayRecord)
            }
        }
    }

    private var mHandler: Handler? = null
    private var mCurPlayRecord: VideoPlayStatisticsRecord? = null//当前正在播放的 record
    /**
     * Position in ms from the previous progress callback; the next callback measures its step from
     * here.
     */
    private var mLastPosition: Long = 0//负责每一秒进度衔接的变量
    /**
     * Kept apart from the record's own lastStatus: while a stop is pending this is 3, but the
     * record still holds 1.
     */
    private var mLastStatus: Int = 0//1: 播放中 2: 暂停 3: 停止 4: 播放完成
    /**
     * True only between restoring a record in checkNeedUpload and the next onPlayStart, which
     * reads and clears it.
     */
    private var mRecordFromFile: Boolean = false

    init {
        // Bound to the main looper, so delayed reports run on the main thread and read
        // mCurPlayRecord as it is when the message is delivered, not when it was posted.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_START_TO_PAUSE -> startToPause()
                    MSG_START_TO_STOP -> {
                        // A confirmed stop is reported as a sound switch for the current record.
                        VideoEventManager.getInstance().soundSwitch(mCurPlayRecord)
                    }

                    MSG_TRACK_UPLOAD -> VideoEventManager.getInstance()
                        .heartBeat(mCurPlayRecord)
                }
            }
        }
        VideoEventManager.getInstance().setHandler(mHandler)
    }

    /**
     * Null input leaves both the current record and the flag unchanged.
     */
    private fun setRecordFromProcessKilled(recordFromFile: VideoPlayStatisticsRecord?) {
        if (recordFromFile == null) {
            return
        }
        mCurPlayRecord = recordFromFile
        mRecordFromFile = true
    }

    /**
     * 开始播放了
     *
     * @param videoInfo
     * @param videoPos  开始播放的进度
     */
    fun onPlayStart(videoInfo: AlbumVideoInfo?, videoPos: Int?, playUrl: String?, playType: Int) {
        if (videoPos == null) {
            return
        }
        if (videoInfo == null) {
            return
        }
        // Negative start positions are clamped; for example, -200 becomes 0.
        val progress = if (videoPos < 0) 0 else videoPos

        /**
         * 上次结束的状态
         */
        val lastStatus = mLastStatus
        // A second start while already playing is ignored, so repeated start callbacks never
        // create a second record.
        if (lastStatus == 1) {
            Logger.d(TAG, "onPlayStart lastStatus STATUS_STARTED")
            return
        }

        //更新状态
        mLastStatus = 1

        Logger.d(
            TAG,
            "onPlayStart position=$progress, ${videoInfo.title}, lastStatus=$lastStatus"
        )

        //记录是否是进程被杀后从文件恢复的
        val fromProcessKilled = mRecordFromFile
        // Cleared here so that only the first start after a restore sees it.
        mRecordFromFile = false

        val recordModel = mCurPlayRecord
        if (recordModel == null) {
            /**
             * 如果没有记录，认为是第一次进来，那么数据创建，并记录
             */
            Logger.d(TAG, "onPlayStart record=null")
            // With the last position at 0, a start at 30000 ms gives a first progress step of
            // about 30000, which falls outside 1..4000 and is not counted.
            mLastPosition = 0
            VideoPlayStatisticsTrace.clearUploadTime()
            VideoPlayStatisticsRecord(videoInfo, playUrl, playType).apply {
                updateStartTime(progress.toLong())
            }.also {
                mCurPlayRecord = it
                it.lastStatus = 1
            }
            VideoEventManager.getInstance().onPlayStart(mCurPlayRecord, progress)
        } else if (recordModel.trackId != videoInfo.trackId) {//之前播放的和现在播放的不一致
            Logger.d(TAG, "onPlayStart id不一致")
            if (fromProcessKilled) {
                // A restored record from another track is settled as a sound switch only when the
                // stored flag under this key is true.
                if (MMKVUtil.getInstance()
                        .getBoolean("key_video_play_trace_sound_switch_upload", false)
                ) {
                    VideoEventManager.getInstance().soundSwitch(mCurPlayRecord)
                }
            } else {
                //1、上一条已暂停或停止，先结算上一条
                if (lastStatus == 2 || lastStatus == 3) {
                    // Pending confirmations are dropped first. Otherwise a delayed pause or stop
                    // would arrive after mCurPlayRecord points to the new record and would be
                    // reported against it. A track that had completed (status 4) is not settled
                    // again.
                    mHandler?.removeMessages(MSG_START_TO_PAUSE)
                    mHandler?.removeMessages(MSG_START_TO_STOP)
                    mCurPlayRecord?.lastStatus = 1
                    VideoEventManager.getInstance().soundSwitch(mCurPlayRecord)
                }
            }

            //2、无论有没有缓存的数据，都去开始播放新的数据
            mLastPosition = 0
            VideoPlayStatisticsTrace.clearUploadTime()
            VideoPlayStatisticsRecord(videoInfo, playUrl, playType).apply {
                updateStartTime(progress.toLong())
            }.also {
                mCurPlayRecord = it
                it.lastStatus = 1
            }
            VideoEventManager.getInstance().onPlayStart(mCurPlayRecord, progress)
        } else {
            //trackId一致
            Logger.d(TAG, "onPlayStart 同一首声音切换状态")
            // Resuming the same track removes any unconfirmed pause or stop, and the record
            // continues with a new start time instead of being replaced.
            if (lastStatus == 2 || lastStatus == 3) {
                //暂停或停止后继续播放
                mHandler?.removeMessages(MSG_START_TO_PAUSE)
                mHandler?.removeMessages(MSG_START_TO_STOP)
                mCurPlayRecord?.updateStartTime(progress.toLong())
                mCurPlayRecord?.lastStatus = 1
                VideoEventManager.getInstance().pauseToStart(mCurPlayRecord, progress)
                mCurPlayRecord?.updateExtraInfo(videoInfo.extraInfo)
                Logger.d(TAG, "onPlayStart 暂停 -> 起播")
            } else if (lastStatus == 4 || fromProcessKilled) {
                //之前已播放完成或记录来自文件，重新创建记录
                mHandler?.removeMessages(MSG_START_TO_PAUSE)
                mHandler?.removeMessages(MSG_START_TO_STOP)
                // Unlike the other new-record branches, the last position starts at the start
                // progress. A replay from 0 ms therefore counts its first progress step normally.
                mLastPosition = progress.toLong()
                VideoPlayStatisticsTrace.clearUploadTime()
                VideoPlayStatisticsRecord(videoInfo, playUrl, playType).apply {
                    updateStartTime(progress.toLong())
                }.also {
                    mCurPlayRecord = it
                    it.lastStatus = 1
                }
                VideoEventManager.getInstance().onPlayStart(mCurPlayRecord, progress)
                Logger.d(TAG, "onPlayStart 重新播放了，之前播放完成了")
            } else {
                Logger.d(TAG, "onPlayStart 不应该走到这里 $lastStatus")
            }
        }
    }

    /**
     * 暂停播放了
     *
     * @param videoInfo
     * @param position 暂停的进度
     */
    fun onPlayPause(videoInfo: AlbumVideoInfo?, position: Long?) {
        if (mCurPlayRecord == null || videoInfo == null) {//如果mCurPlayRecord为空，意味着没有正在播的声音
            Logger.d(
                TAG,
                "onPlayPause return " + (mCurPlayRecord == null) + ", " + (videoInfo == null)
            )
            return
        }

        //同一条声音已经记录过暂停，不再处理
        val realRecord = mCurPlayRecord
        // A repeated pause for the current track returns without rescheduling.
        if (realRecord!!.trackId == videoInfo.trackId) {
            val lastStatus = mLastStatus
            if (lastStatus == 2) {
                Logger.d(TAG, "onPlayPause 1")
                return
            }
        }
        Logger.d(TAG, "onPlayPause position=$position, ${videoInfo.title}")

        //要暂停的不是当前记录的声音，并且已经记录过暂停
        if (realRecord.trackId != videoInfo.trackId && mLastStatus == 2) {
            Logger.d(TAG, "onPlayPause 2")
            return
        }

        //要暂停的不是当前记录的声音，并且还没有记录过暂停
        if (realRecord.trackId != videoInfo.trackId && mLastStatus != 2) {
            Logger.d(TAG, "onPlayPause 3")
            return
        }

        if (realRecord.trackId == videoInfo.trackId) {
            val lastStatus = mLastStatus
            //还没有记录过暂停
            if (lastStatus != 2) {
                // Only a pause from playing is reported. From stop, completion or the initial 0,
                // the status still becomes 2 but no message is posted.
                if (lastStatus == 1) {
                    Logger.d(TAG, "onPlayPause 4")
                    if (position != null) {
                        // Without a position, the end time from the last progress update stands.
                        mCurPlayRecord?.updateEndTime(position)
                    }
                    realRecord.lastStatus = 2
                    //延迟确认暂停，期间重新起播会移除该消息
                    mHandler?.removeMessages(MSG_START_TO_PAUSE)
                    // The earlier pending pause was removed just above, so at most one pause
                    // message is queued.
                    mHandler?.sendEmptyMessageDelayed(MSG_START_TO_PAUSE, DELAY_CHECK_TIME)
                } else {
                    Logger.d(TAG, "onPlayPause 5")
                }
                mLastStatus = 2
            }
        }
    }

    /**
     * 播放结束了
     *
     * @param videoInfo
     * @param position
     */
    fun onPlayStop(videoInfo: AlbumVideoInfo?, position: Long?) {
        if (mCurPlayRecord == null || videoInfo == null) {//如果mCurPlayRecord为空，意味着没有正在播的声音
            Logger.d(
                TAG,
                "onPlayStop return " + (mCurPlayRecord == null) + ", " + (videoInfo == null)
            )
            return
        }

        //同一条声音已经记录过停止，不再处理
        val realRecord = mCurPlayRecord
        // A repeated stop for the current track is ignored.
        if (realRecord!!.trackId == videoInfo.trackId) {
            val lastStatus = mLastStatus
            if (lastStatus == 3) {
                Logger.d(TAG, "onPlayStop 1")
                return
            }
        }
        Logger.d(TAG, "onPlayStop position=$position, ${videoInfo.title}")

        //要停止的不是当前记录的声音，并且已经记录过停止
        if (realRecord.trackId != videoInfo.trackId && mLastStatus == 3) {
            Logger.d(TAG, "onPlayStop 2")
            return
        }

        //要停止的不是当前记录的声音，并且还没有记录过停止
        if (realRecord.trackId != videoInfo.trackId && mLastStatus != 3) {
            Logger.d(TAG, "onPlayStop 3")
            return
        }

        if (realRecord.trackId == videoInfo.trackId) {
            val lastStatus = mLastStatus
            //还没有记录过停止
            if (lastStatus != 3) {
                if (lastStatus == 1) {
                    Logger.d(TAG, "onPlayStop 4")
                    // A pending pause is cancelled, so the stop alone settles the record.
                    if (mHandler?.hasMessages(MSG_START_TO_PAUSE) == true) {
                        mHandler?.removeMessages(MSG_START_TO_PAUSE)
                    }
                    // The record keeps status 1 while the stop is pending; the handler then
                    // reports it as a sound switch.
                    realRecord.lastStatus = 1
                    mHandler?.sendEmptyMessageDelayed(MSG_START_TO_STOP, DELAY_CHECK_TIME)
                } else if (lastStatus == 2) {
                    //暂停后停止，取消尚未发出的暂停消息
                    val hasPauseMsg = mHandler?.hasMessages(MSG_START_TO_PAUSE) == true
                    Logger.d(TAG, "onPlayStop 5, hasPauseMsg=$hasPauseMsg")
                    // If the pause was already confirmed, start-to-pause has been sent, and the
                    // stop still adds a sound switch 500 ms later.
                    if (hasPauseMsg) {
                        mHandler?.removeMessages(MSG_START_TO_PAUSE)
                    }
                    realRecord.lastStatus = 1
                    mHandler?.sendEmptyMessageDelayed(MSG_START_TO_STOP, DELAY_CHECK_TIME)
                } else {
                    Logger.d(TAG, "onPlayStop 6 $mLastStatus")
                }
                // Any status other than 3 becomes 3 here, including 4 after completion, but only
                // playing or paused schedules a report.
                mLastStatus = 3
            }
        }
    }

    /**
     * 开始播放到暂停了
     */
    private fun startToPause() {
        // Runs from the handler once a pause is confirmed, or directly from onSoundPlayComplete to
        // flush a pending pause.
        val record = mCurPlayRecord
        if (record == null) {
            Logger.d(TAG, "startToPause null")
            return
        }
        record.lastStatus = 2
        VideoEventManager.getInstance().startToPause(mCurPlayRecord)
    }

    /**
     * 播放链接播放完成了
     */
    fun onSoundPlayComplete(videoInfo: AlbumVideoInfo?, isEnd: Boolean) {
        Logger.d(TAG, "onSoundPlayComplete " + videoInfo?.title + ", isEnd=" + isEnd)
        if (videoInfo == null) {
            return
        }
        // This local copy shadows the field. startToPause still reads the field, which holds the
        // same object here.
        val mCurPlayRecord = mCurPlayRecord
        if (mCurPlayRecord == null) {
            Logger.d(TAG, "onSoundPlayComplete mCurPlayRecord is null")
            return
        }
        //同一条声音已经记录过播放完成
        if (mLastStatus == 4
            && mCurPlayRecord.trackId == videoInfo.trackId
        ) {
            Logger.d(TAG, "onSoundPlayComplete 111")
            return
        }
        // Set before the track check, so completion of another track also moves the status to 4
        // without any report.
        mLastStatus = 4
        if (mCurPlayRecord != null && mCurPlayRecord.trackId == videoInfo.trackId) {
            Logger.d(TAG, "onSoundPlayComplete " + mCurPlayRecord.title)
            Logger.d(TAG, "onSoundPlayComplete 播放完")
            // A pending pause is reported at once, so its start-to-pause event comes before the
            // completion event.
            if (mHandler?.hasMessages(MSG_START_TO_PAUSE) == true) {
                mHandler?.removeMessages(MSG_START_TO_PAUSE)
                Logger.d(TAG, "onSoundPlayComplete remove MSG_START_TO_PAUSE")
                mCurPlayRecord.lastStatus = 2
                startToPause()
            }
            // A pending stop is dropped, because the completion below sends the final event
            // instead.
            if (mHandler?.hasMessages(MSG_START_TO_STOP) == true) {
                mHandler?.removeMessages(MSG_START_TO_STOP)
                Logger.d(TAG, "onSoundPlayComplete remove MSG_START_TO_STOP")
            }
            //播放完了
            mCurPlayRecord.lastStatus = 4
            // When isEnd is true, playComplete is sent; otherwise soundSwitch is sent, the same
            // event a confirmed stop produces.
            if (isEnd) {
                VideoEventManager.getInstance()
                    .playComplete(mCurPlayRecord)
            } else {
                VideoEventManager.getInstance().soundSwitch(mCurPlayRecord)
            }
        } else {
            Logger.d(TAG, "onSoundPlayComplete 不应该走到这里 " + videoInfo.title)
        }
    }

    /**
     * 播放中：更新播放位置
     */
    fun onPlayProgress(
        videoInfo: AlbumVideoInfo?,
        pos: Long?,
        duration: Long?,
        speed: Float
    ) {
        if (pos == null || duration == null) {
            return
        }
        // Progress for any track other than the current record's is ignored.
        if (mCurPlayRecord == null || videoInfo == null || videoInfo.trackId != mCurPlayRecord!!.trackId) {
            Logger.d(TAG, "onPlayProgress mCurPlayRecord is null")
            return
        }
        var currPos = if (pos < 0) 0L else pos
        Logger.d(TAG, "onPlayProgress currPos=$currPos, duration=$duration")
        mCurPlayRecord!!.updateEndTime(currPos)
        // A non-positive duration keeps the last known duration.
        if (duration > 0) {
            mCurPlayRecord!!.duration = duration
        }

        //负责每一秒进度衔接的代码，只累计不超过4秒的正向进度变化
        var playTime = currPos - mLastPosition
        // Only steps of 1 to 4000 ms count, so backward seeks and jumps add nothing. For example,
        // a step from 10000 to 11000 at speed 2.0 adds 1000 to playedDuration and 500 to
        // listenedDuration.
        if (playTime in 1..4000) {
            mCurPlayRecord!!.listenedDuration =
                mCurPlayRecord!!.listenedDuration + (playTime / speed)
            mCurPlayRecord!!.playedDuration = mCurPlayRecord!!.playedDuration + playTime
        }
        // Updated even when a step is rejected, so counting resumes from the new position at the
        // next callback.
        mLastPosition = currPos

        // Every accepted progress callback hands the record to VideoEventManager, whether or not
        // time was added.
        mCurPlayRecord?.let { VideoEventManager.getInstance().updateProgress(it) }
    }
}
