/*
 * Keeps a small playback state machine for the current audio item and turns player callbacks into
 * play-statistics events sent to EventManager. A single eagerly created instance restores the last
 * saved PlayStatisticsRecord when it is built, and may report a killed-while-playing session right
 * away. After that, onPlayStart, onPlayPause, onPlayStop, onSoundPlayComplete and updateProgress
 * each read and update both mLastStatus and mCurPlayRecord, and pick which EventManager call to
 * make. Most callbacks act only when the incoming model is a Track whose data id equals the
 * record's trackId, so onPlayStart must run first to create or reuse the record.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.manager

import android.content.Context

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.advertis.GasPointInfoList
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.manager.SkipHeadTailManager
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord
import com.ximalaya.ting.android.opensdk.player.statistics.util.PlayStatisticsUtil
import com.ximalaya.ting.android.routeservice.RouterServiceManager
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The private constructor and the companion-held instance make this a process-wide singleton. Its
 * init block reads the persisted record on the first access to the companion.
 */
class XmPlayStatisticsManager private constructor() {
    var mContext: Context? = null
    /**
     * Stays null until setRecordModel is called. It is passed into every PlayStatisticsRecord that
     * onPlayStart creates, so a change affects only records created after it.
     */
    private var mRecordModel: RecordModel?
    var mCurPlayRecord: PlayStatisticsRecord? = null
        private set
    /**
     * Set when the record was restored from disk and no live playback has resumed it yet.
     * onPlayStart clears it and uses it to choose processKilledToStart or a sound-switch report.
     * onPlayStop does no switch reporting while it is set.
     */
    private var mRecordFromFile = false
    // 1 起播，2 暂停，3 停止，4 播放完
    private var mLastStatus = 0
    /**
     * Holds the data id of the last track for which a duration error was posted. This limits
     * updateProgress to one error report per track in a row.
     */
    private var mLastUploadId: Long = 0

    init {
        mRecordModel = null
        // A saved record with status 1 means the process ended during playback. It is handed to
        // processKilled before its durations are reset, so that call still sees the stored totals.
        val record = PlayStatisticsRecordManager.getInstance().getLastPlayRecord()
        Logger.d("XmPlayStatisticsManager", "XmPlayStatisticsManager init 1 $record")
        if (record != null) {
            Logger.d("XmPlayStatisticsManager", "XmPlayStatisticsManager init 2 " + record.lastStatus)
            if (record.lastStatus == 1) {
                mCurPlayRecord = record
                mRecordFromFile = true
                Logger.d("XmPlayStatisticsManager", "XmPlayStatisticsManager init 3")
                EventManager.getInstance().processKilled(record)
                Logger.d("XmPlayStatisticsInit", "3-1 listenedDuration=" + record.listenedDuration + ", " +
                        "playedDuration=" + record.playedDuration
                        + ", totalPlayedDuration=" + record.totalPlayedDuration + ", totalListenedDuration=" + record.totalListenedDuration
                        + ", lastPlayedDuration=" + record.lastPlayedDuration + ", lastListenedDuration=" + record.lastListenedDuration)
                record.resetDuration()
            } else {
                // A record saved in any other state is kept as the current record. The MMKV
                // sound-switch flag decides whether it still counts as loaded from file.
                // mLastStatus is restored only in this branch; in the playing branch it stays 0,
                // so the next onPlayStart is not swallowed by the status-1 guard.
                mCurPlayRecord = record
                val uploadSoundSwitchOnStart: Boolean = MMKVUtil.getInstance().getBoolean("key_play_trace_sound_switch_upload", false)
                Logger.d("XmPlayStatisticsManager", "init uploadSoundSwitchOnStart=$uploadSoundSwitchOnStart")
                if (uploadSoundSwitchOnStart) {
                    mRecordFromFile = false
                } else {
                    mRecordFromFile = true
                }
                mLastStatus = record.lastStatus
                Logger.d("XmPlayStatisticsInit", "4-1 listenedDuration=" + record.listenedDuration + ", " +
                        "playedDuration=" + record.playedDuration
                        + ", totalPlayedDuration=" + record.totalPlayedDuration + ", totalListenedDuration=" + record.totalListenedDuration
                        + ", lastPlayedDuration=" + record.lastPlayedDuration + ", lastListenedDuration=" + record.lastListenedDuration)
                record.resetDuration()
            }
        }
        Logger.d("XmPlayStatisticsManager", "XmPlayStatisticsManager init 4")
        mLastUploadId = -1
    }

    companion object {
        /**
         * Built when the companion is first touched, so the disk read in init happens at that
         * moment and not on a later getInstance call.
         */
        private val sXmPlayStatisticsManager: XmPlayStatisticsManager = XmPlayStatisticsManager()

        fun getInstance(): XmPlayStatisticsManager {
            return sXmPlayStatisticsManager
        }
    }

    fun init(ctx: Context) {
        mContext = ctx
    }

    fun setRecordModel(model: RecordModel?) {
        mRecordModel = model
    }

    fun getRecordModel(): RecordModel? = mRecordModel

    /**
     * These kinds count as ordinary sounds. onPlayStop uses the same test to tell an
     * ordinary-to-ordinary switch apart from a switch to other content.
     */
    private fun isTrack(track: Track): Boolean {
        return ("track" == track.getKind() || "tts" == track.getKind()
                || "sleep_mode" == track.getKind() || "chat_xmly" == track.getKind())
    }

    /**
     * The replay kind is recorded on start just like ordinary kinds. Because isTrack is false for
     * it, onPlayStop treats switching to it as a switch to non-ordinary content.
     */
    private fun isReplyTrack(track: Track): Boolean {
        return ("myclub_replay_track" == track.getKind())
    }

    private fun isWillNotPlay(): Boolean {
        var isWillNotPlay = false
        val playerSrvice: XmPlayerService? = XmPlayerService.getPlayerSrvice()
        if (playerSrvice != null) {
            isWillNotPlay = playerSrvice.willNotPlay()
        }
        return isWillNotPlay
    }

    /**
     * Sets the UBT source code 2 on the current record, if there is one. It then calls
     * savePlayRecord with the current value either way, so the stored copy follows this change.
     */
    fun updateUbtSource() {
        if (mCurPlayRecord != null) {
            mCurPlayRecord!!.updateUbtSource(2)
        }
        PlayStatisticsRecordManager.getInstance().savePlayRecord(mCurPlayRecord)
    }

    /**
     * Chooses among four start paths: resume after a process kill, restart of a completed record,
     * resume from pause, or a brand-new record. A non-Track model clears the record, so pause,
     * stop and complete calls do nothing until a Track starts again.
     */
    fun onPlayStart(curModel: PlayableModel?, online: Boolean, position: Int, playUrl: String?, nextType: Int) {
        if (curModel !is Track) {
            mCurPlayRecord = null
            Logger.d("XmPlayStatisticsManager", "onPlayStart 1 curModel is not Track")
            return
        }
        val track: Track = curModel
        if (isTrack(track) || isReplyTrack(track)) {
            Logger.d("XmPlayStatisticsManager", "onPlayStart 2 " + track.getTrackTitle()
                    + ", position=" + position + ", curPlayMethod=" + nextType + ", mLastStatus=" + mLastStatus)
            val lastStatus: Int = mLastStatus
            // A second start while already in status 1 is ignored, which stops the start event
            // from being reported twice.
            if (lastStatus == 1) {
                Logger.d("XmPlayStatisticsManager", "onPlayStart 3")
                return
            }
            mLastStatus = 1
            // Seeds the XDCS position so later events begin from the real start offset and not
            // from zero.
            EventManager.getInstance().mXdcsPlayedPosition = position.toLong()
            // When the track ids match, the middle clause is always false. The condition then
            // reads: same track, and either the last status was not stop/complete or the mode is
            // not single loop. Example: in single-loop mode, complete (4) followed by a start of
            // the same track goes to the else branch and gets a new record.
            if (mCurPlayRecord != null && mCurPlayRecord!!.trackId == track.getDataId()
                    && (mCurPlayRecord!!.trackId != track.getDataId()
                            || (lastStatus != 4 && lastStatus != 3)
                            || !inPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP))) {
                // This is the first resume after a restored playing record, so
                // processKilledToStart continues the old session at this position.
                if (mRecordFromFile) {
                    Logger.d("XmPlayStatisticsManager", "onPlayStart 5-1 杀进程，继续播放")
                    mRecordFromFile = false
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.lastStatus = 1
                    }
                    EventManager.getInstance().processKilledToStart(mCurPlayRecord, position)
                } else if (mCurPlayRecord != null && mCurPlayRecord!!.lastStatus == 4) {
                    PlayStatisticsUtil.getStatisticsCallback()?.clearUploadTime()
                    mCurPlayRecord = PlayStatisticsRecord(track, online, nextType, playUrl, mRecordModel)
                    Logger.d("XmPlayStatisticsManager", "onPlayStart 6-1 起播")
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.lastStatus = 1
                    }
                    EventManager.getInstance().onPlayStart(mCurPlayRecord, position)
                } else {
                    Logger.d("XmPlayStatisticsManager", "onPlayStart 7-1 暂停 -> 起播")
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.lastStatus = 1
                    }
                    EventManager.getInstance().pauseToStart(mCurPlayRecord, position)
                }
            } else {
                // The track is different, or single loop is restarting it. A restored record first
                // gets a switch report with a null position, using the MMKV flag as the upload
                // choice, before it is replaced.
                if (mRecordFromFile) {
                    Logger.d("XmPlayStatisticsManager", "onPlayStart 4-1 杀进程，切歌播放")
                    mRecordFromFile = false
                    val uploadSoundSwitchOnStart: Boolean = MMKVUtil.getInstance().getBoolean("key_play_trace_sound_switch_upload", false)
                    EventManager.getInstance().soundSwitch(mCurPlayRecord, null, uploadSoundSwitchOnStart)
                }
                PlayStatisticsUtil.getStatisticsCallback()?.clearUploadTime()
                mCurPlayRecord = PlayStatisticsRecord(track, online, nextType, playUrl, mRecordModel)
                Logger.d("XmPlayStatisticsManager", "onPlayStart 4-2 起播")
                // The head point comes from SkipHeadTailManager for the album, or -1 when there is
                // no album. The head counts as skipped when playback begins within 500 ms of it.
                // Example: head 30000 and position 30200 give a difference of 200, so it is
                // skipped. Position 0 gives a difference of 30000, so it is not.
                var head: Int = getSkipHead(if (track.getAlbum() != null) track.getAlbum().getAlbumId() else null)
                var headSkipped = false
                if (head > 0 && abs(position - head) < 500) {
                    headSkipped = true
                }
                Logger.d("XmPlayStatisticsManager", "onPlayStart 4-3 起播，当前是否跳过开头 $headSkipped")
                if (mCurPlayRecord != null) {
                    mCurPlayRecord!!.headSkip = headSkipped
                }
                if (mCurPlayRecord != null) {
                    mCurPlayRecord!!.head = head
                }
                if (mCurPlayRecord != null) {
                    mCurPlayRecord!!.lastStatus = 1
                }
                EventManager.getInstance().onPlayStart(mCurPlayRecord, position)
            }
        } else {
            Logger.d("XmPlayStatisticsManager", "onPlayStart 2")
            // mLastStatus is not changed here, so the record's own lastStatus moves to pause while
            // the manager's status stays as it was.
            if (mCurPlayRecord != null && mCurPlayRecord!!.lastStatus == 1) {
                //非普通声音播放时，上一条普通声音还在播放状态，需要上报一次暂停事件
                EventManager.getInstance().startToPause(mCurPlayRecord, position)
            }
        }
    }

    /**
     * Sends a start-to-pause event only for the recorded track. A repeated pause of that track is
     * dropped by the status-2 check.
     */
    fun onPlayPause(curModel: PlayableModel?, currPosition: Int) {
        if (curModel !is Track) {
            Logger.d("XmPlayStatisticsManager", "onPlayPause curModel is not Track")
            return
        }
        if (mCurPlayRecord == null) {
            Logger.d("XmPlayStatisticsManager", "onPlayPause mCurPlayRecord is null")
            return
        }
        if ((mCurPlayRecord!!.trackId == (curModel as Track).getDataId() && mCurPlayRecord != null && mCurPlayRecord!!.lastStatus == 2)) {
            Logger.d("XmPlayStatisticsManager", "onPlayPause status is paused")
            return
        }
        // This is assigned before the id comparison, so a pause for a different track still moves
        // the manager into status 2 even though no event is sent.
        mLastStatus = 2
        if (mCurPlayRecord != null && mCurPlayRecord!!.trackId == curModel.getDataId()) {
            Logger.d("XmPlayStatisticsManager", "onPlayPause " + if (mCurPlayRecord != null) mCurPlayRecord!!.trackTitle else null)
            Logger.d("XmPlayStatisticsManager", "onPlayPause 起播 -> 暂停")
            if (mCurPlayRecord != null) {
                mCurPlayRecord!!.lastStatus = 2
            }
            EventManager.getInstance().startToPause(mCurPlayRecord, currPosition)
        } else {
            Logger.d("XmPlayStatisticsManager", "onPlayPause 不应该走到这里 " + curModel.getTrackTitle())
        }
    }


    /**
     * willPlayModel is the item about to play. When it is left as null, a sound switch on the
     * recorded track is handled as a switch to non-ordinary content.
     */
    fun onPlayStop(curModel: PlayableModel?, position: Int, soundSwitch: Boolean, willPlayModel: PlayableModel? = null) {
        if (curModel !is Track) {
            Logger.d("XmPlayStatisticsManager", "onPlayStop curModel is not Track")
            return
        }
        if (mCurPlayRecord == null) {
            Logger.d("XmPlayStatisticsManager", "onPlayStop mCurPlayRecord is null")
            return
        }
        // The old status is captured before it is overwritten with 3. Every branch below decides
        // from this earlier value.
        val lastStatus: Int = mLastStatus
        mLastStatus = 3
        Logger.d("XmPlayStatisticsManager", "onPlayStop " + (curModel as Track).getTrackTitle() + ", position=" + position
                + ", soundSwitch=" + soundSwitch + ", mLastStatus=" + lastStatus)
        // A stop right after completion adds nothing, because onSoundPlayComplete has already sent
        // playComplete and, when needed, soundSwitch.
        if (lastStatus == 4) {
            Logger.d("XmPlayStatisticsManager", "onPlayStop status form complete")
            return
        }
        if (mCurPlayRecord != null && mCurPlayRecord!!.trackId == curModel.getDataId()) {
            // Switch reporting happens only for a live, non-restored record that was not already
            // stopped.
            if ((soundSwitch && !mRecordFromFile && lastStatus != 3)) {
                if ((willPlayModel is Track && isTrack(willPlayModel))) {
                    //普通声音->普通声音
                    mLastStatus = 3
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.lastStatus = 3
                    }
                    // Play time is uploaded unless the track was paused, and the MMKV flag forces
                    // it on. Example: last status 2 with the flag off gives false; with the flag
                    // on it gives true.
                    var uploadPlay: Boolean = lastStatus != 2
                    uploadPlay = if (!MMKVUtil.getInstance().getBoolean("key_play_trace_sound_switch_upload", false)) {
                        uploadPlay
                    } else {
                        true
                    }
                    EventManager.getInstance().soundSwitch(mCurPlayRecord, position, uploadPlay)
                } else {
                    //普通声音->非普通声音
                    mLastStatus = 2
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.lastStatus = 2
                    }
                    var uploadPlay: Boolean = lastStatus != 2
                    uploadPlay = if (!MMKVUtil.getInstance().getBoolean("key_play_trace_sound_switch_upload", false)) {
                        uploadPlay
                    } else {
                        true
                    }
                    EventManager.getInstance().startToPause(mCurPlayRecord, position, uploadPlay)
                    mCurPlayRecord?.apply {
                        // Current and total durations are folded into the last* totals and then
                        // zeroed, so the pause does not count them twice. Example: played 5000,
                        // total 2000 and last 1000 give lastPlayed 8000 with the others at 0.
                        lastPlayedDuration += playedDuration + totalPlayedDuration
                        lastListenedDuration += listenedDuration + totalListenedDuration
                        playedDuration = 0
                        totalPlayedDuration = 0
                        totalListenedDuration = 0f
                        listenedDuration = 0f
                    }
                    Logger.d("XmPlayStatisticsManager", "onPlayStop 播放转为暂停状态，需要清空时间")
                }
            }
            Logger.d("XmPlayStatisticsManager", "onPlayStop dataId valid soundSwitch=" + soundSwitch + ", "
                    + "mRecordFromFile=" + mRecordFromFile + ", " + "lastStatus=" + lastStatus)
        } else if (!isTrack(curModel) && willPlayModel is Track && isTrack(willPlayModel)) {
            Logger.d("XmPlayStatisticsManager", "onPlayStop 非普通声音切换到普通声音")
            // Returning to the ordinary track already recorded restores the earlier status and
            // sends no switch event. The next onPlayStart then takes its resume path.
            if (mCurPlayRecord != null && willPlayModel.getDataId() == mCurPlayRecord!!.trackId) {
                //从非普通声音恢复到普通声音上报播放，不用上报切歌事件
                mLastStatus = lastStatus
                Logger.d("XmPlayStatisticsManager", "触发继续播放")
                return
            }
            var uploadPlay: Boolean = lastStatus != 2
            uploadPlay = if (!MMKVUtil.getInstance().getBoolean("key_play_trace_sound_switch_upload", false)) {
                uploadPlay
            } else {
                true
            }
            // A different ordinary track follows non-ordinary content, so the previous record is
            // closed with a switch event that has no position.
            EventManager.getInstance().soundSwitch(mCurPlayRecord, null, uploadPlay)
            Logger.d("XmPlayStatisticsManager", "触发切歌播放")
        } else {
            Logger.d("XmPlayStatisticsManager", "onPlayStop else")
        }
    }

    /**
     * Status 4 is set before any check, so a following onPlayStop returns early. A finished
     * audition preview is closed as a stop, not as a completion.
     */
    fun onSoundPlayComplete(curModel: PlayableModel?, isEnd: Boolean, curPos: Int) {
        if (curModel !is Track) {
            Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete curModel is not Track")
            return
        }
        if (mCurPlayRecord == null) {
            Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete mCurPlayRecord is null")
            return
        }
        Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete " + (curModel as Track).getTrackTitle() + ", mLastStatus=" + mLastStatus)
        val lastStatus: Int = mLastStatus
        mLastStatus = 4
        if (mCurPlayRecord != null && mCurPlayRecord!!.trackId == curModel.getDataId()) {
            Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete isAudition=${curModel.isAudition()}, isAuthorized=${curModel.isAuthorized()}, " +
                    "${if (mCurPlayRecord != null) mCurPlayRecord!!.getEndTime() else null}, ${curModel.getSampleDuration()}, $lastStatus")
            // getSampleDuration is in seconds, hence the factor of 1000. Example: a 30 s sample
            // gives 30000, and an end time of 28500 is 1500 away, which is within the 4000 ms
            // window, so this counts as the end of the preview.
            if (mCurPlayRecord != null && curModel.isAudition() && !curModel.isAuthorized()
                    && abs((mCurPlayRecord!!.getEndTime() - (curModel.getSampleDuration() * 1000))) <= 4000) {
                // 免费试听部分的声音播放完成，不上报播放完成，并清空时长
                Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete 试听声音")
                // A preview that was still playing first gets a pause at its end time. All
                // durations, last* totals included, are then zeroed so no listening time from the
                // preview is kept.
                if (lastStatus == 1) {
                    if (mCurPlayRecord != null) {
                        EventManager.getInstance().startToPause(mCurPlayRecord, mCurPlayRecord!!.getEndTime())
                    }
                }
                mLastStatus = 3
                if (mCurPlayRecord != null) {
                    mCurPlayRecord!!.lastStatus = 3
                }
                mCurPlayRecord?.apply {
                    listenedDuration = 0f
                    playedDuration = 0
                    totalPlayedDuration = 0
                    totalListenedDuration = 0f
                    lastPlayedDuration = 0
                    lastListenedDuration = 0f
                }
                return
            }
        }
        if (mCurPlayRecord != null && mCurPlayRecord!!.trackId == (curModel as Track).getDataId()) {
            Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete " + (if (mCurPlayRecord != null) mCurPlayRecord!!.trackTitle else null))
            Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete 播放完")
            // The tail point comes from the album, or -1 when there is no album. Whether the tail
            // was skipped is read from SkipHeadTailManager, and both values are stored on the
            // record before the events are sent.
            val tail: Int = getSkipTail(if (curModel.getAlbum() != null) curModel.getAlbum().getAlbumId() else null)
            val tailSkipped = SkipHeadTailManager.getInstance().isTailSkipped()
            if (mCurPlayRecord != null) {
                mCurPlayRecord!!.lastStatus = 4
            }
            if (mCurPlayRecord != null) {
                mCurPlayRecord!!.tail = tail
            }
            if (mCurPlayRecord != null) {
                mCurPlayRecord!!.tailSkip = tailSkipped
            }
            // playComplete is sent in both branches. When isEnd is false, a sound switch at curPos
            // follows.
            if (isEnd) {
                EventManager.getInstance().playComplete(mCurPlayRecord, tailSkipped, tail)
            } else {
                EventManager.getInstance().playComplete(mCurPlayRecord, tailSkipped, tail)
                EventManager.getInstance().soundSwitch(mCurPlayRecord, curPos)
            }
        } else {
            Logger.d("XmPlayStatisticsManager", "onSoundPlayComplete 不应该走到这里 " + curModel.getTrackTitle())
        }
    }

    /**
     * Nothing is recorded here; switch events are sent from onPlayStop and onSoundPlayComplete.
     */
    fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
        if (lastModel !is Track || curModel !is Track) {
            Logger.d("XmPlayStatisticsManager", "onSoundSwitch model is not Track")
            return
        }
        Logger.d("XmPlayStatisticsManager", "onSoundSwitch " + (lastModel as Track).getTrackTitle() + ", " + (curModel as Track).getTrackTitle())
    }

    fun onPlayProgress(curModel: PlayableModel?, currPos: Int, duration: Int) {
        // A null model gives a null id, which never equals the record's trackId, so the method
        // returns.
        if (mCurPlayRecord == null || (if (curModel != null) curModel.getDataId() else null) != (if (mCurPlayRecord != null) mCurPlayRecord!!.trackId else null)) {
            Logger.d("XmPlayStatisticsManager", "onPlayProgress mCurPlayRecord is null")
            return
        }
        if (curModel is Track) {
            if (mCurPlayRecord != null) {
                // Copies a changed permission source from the track onto the record. A null source
                // on the track clears the record's source to an empty string.
                if ((curModel as Track).getPermissionSource() != null && (curModel as Track).getPermissionSource() != mCurPlayRecord!!.permissionSource) {
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.permissionSource = if ((curModel as Track).getPermissionSource() != null) (curModel as Track).getPermissionSource() else ""
                    }
                    Logger.d("XmPlayStatisticsManager", "onPlayProgress permissionSource1="
                            + if (mCurPlayRecord != null) mCurPlayRecord!!.permissionSource else null)
                } else if ((curModel as Track).getPermissionSource() == null && mCurPlayRecord!!.permissionSource != null) {
                    if (mCurPlayRecord != null) {
                        mCurPlayRecord!!.permissionSource = ""
                    }
                    Logger.d("XmPlayStatisticsManager", "onPlayProgress permissionSource2="
                            + if (mCurPlayRecord != null) mCurPlayRecord!!.permissionSource else null)
                }
            }
        }
        Logger.d("XmPlayStatisticsManager", "onPlayProgress currPos=" + currPos + ", duration=" + duration)
    }

    /**
     * 更新播放进度，以毫秒为单位
     *
     * @param curPos                    当前播放位置
     * @param listenedNatureDuration    已经听到的实际时长
     * @param vagueDuration             已经播放的时长
     * @param playedDuration            记录到xdcs的播放位置
     * @param playerDuration            总时长
     * @param deltaListenDuration       用于累计中插广告的播放时长
     * @param deltaListenNatureDuration 用于累计中插广告的收听时长
     */
    fun updateProgress(
            curPos: Int, listenedNatureDuration: Float, vagueDuration: Long, playedDuration: Long, playerDuration: Int,
            deltaListenDuration: Int,
            deltaListenNatureDuration: Float) {
        // Guards run in this order: the record exists, the player has a current model, and that
        // model's id matches the record.
        Logger.d("XmPlayStatisticsManager",
                "updateProgress listenedNatureDuration=$listenedNatureDuration, " + "vagueDuration=" + vagueDuration)
        if (mCurPlayRecord == null) {
            return
        }
        val currPlayModel: PlayableModel? = XmPlayerService.getPlayerSrvice()?.getCurrPlayModel()
        if (currPlayModel == null) {
            return
        }
        if (currPlayModel.getDataId() != mCurPlayRecord!!.trackId) {
            Logger.d("XmPlayStatisticsManager", "updateProgress 声音id不一致")
            return
        }

        //校验duration >0
        if (mCurPlayRecord!!.duration <= 0) {
            //上报异常类型
            val statisticsCallback: PlayStatisticsUtil.IStatisticsCallback? = PlayStatisticsUtil.getStatisticsCallback()
            if (statisticsCallback != null && statisticsCallback.isBetaVersion()) {
                Logger.d("XmPlayStatisticsManager", "updateProgress duration <= 0 and isBetaVersion 1")
                if (currPlayModel.getDataId() != mLastUploadId) {
                    Logger.d("XmPlayStatisticsManager", "updateProgress duration <= 0 and isBetaVersion 2")
                    mLastUploadId = currPlayModel.getDataId()
                    val iXdcsPost: IXdcsPost? = RouterServiceManager.getInstance().getService(IXdcsPost::class.java)
                    val track: Track? = if (currPlayModel is Track) currPlayModel else null
                    val exceptionDetail = "id=" + currPlayModel.getDataId() + ",trackTitle=" +
                            currPlayModel.getKind() + ",title=" + track?.getTrackTitle()
                    iXdcsPost?.statErrorToXDCS("OnProgressException", exceptionDetail)
                }
            }
            Logger.d("XmPlayStatisticsManager", "updateProgress duration <= 0")
            return
        }

        // Ad time is added only within gas-point slots where start < curPos <= stop. Each add is
        // capped at the distance from the slot start. Example: start 60000, curPos 60300 and a
        // delta of 1000 add 300.
        if (mCurPlayRecord != null && mCurPlayRecord!!.isMiddleAdUrl
                && mCurPlayRecord!!.middleAdDuration > 0 && mCurPlayRecord!!.gasPointInfoList != null) {
            val pointInfoLists: List<GasPointInfoList?>? = mCurPlayRecord!!.gasPointInfoList
            if (pointInfoLists != null) {
                for (pointInfoList in pointInfoLists) {
                    if (pointInfoList != null) {
                        if (curPos > pointInfoList.getStartMills() && curPos <= pointInfoList.getStopMills()) {
                            mCurPlayRecord!!.adPlayedDuration = mCurPlayRecord!!.adPlayedDuration +
                                    min(deltaListenDuration.toLong(), (curPos - pointInfoList.getStartMills()).toLong())
                            mCurPlayRecord!!.adListenedDuration = mCurPlayRecord!!.adListenedDuration +
                                    min(deltaListenNatureDuration, (curPos - pointInfoList.getStartMills()).toFloat())
                        }
                    }
                }
            }
            Logger.d("XmPlayStatisticsManager", "adUpdateProgress adPlayedDuration=" + mCurPlayRecord!!.adPlayedDuration / 1000.0
                    + ", adListenedDuration=" + mCurPlayRecord!!.adListenedDuration / 1000.0 + ", " + mCurPlayRecord!!.trackTitle)
        }

        mCurPlayRecord?.apply {
            updateEndTime(curPos)
            // Durations are stored as the part beyond the record's totals and clamped at zero.
            // Example: vague 12000 with a total of 5000 gives 7000, while vague 4000 with a total
            // of 5000 gives 0.
            this.playedDuration = max(0L, vagueDuration - totalPlayedDuration)
            this.listenedDuration = max(0f, listenedNatureDuration - totalListenedDuration)
        }
        EventManager.getInstance().updateProgress(mCurPlayRecord!!, vagueDuration, listenedNatureDuration, mCurPlayRecord!!.duration)
        // Outside the apply block, playedDuration refers to the parameter here, not to the
        // record's field.
        EventManager.getInstance().mXdcsPlayedPosition = playedDuration
    }

    /**
     * Returns -1 without an album id. onPlayStart treats any value of 0 or less as no head point.
     */
    private fun getSkipHead(albumId: Long?): Int {
        return if (albumId != null) SkipHeadTailManager.getInstance().getHead(albumId) else -1
    }

    private fun getSkipTail(albumId: Long?): Int {
        return if (albumId != null) SkipHeadTailManager.getInstance().getTail(albumId) else -1
    }

    /**
     * Returns false when no player service exists, so onPlayStart then takes the resume path for a
     * matching id.
     */
    private fun inPlayMode(playMode: XmPlayListControl.PlayMode): Boolean {
        return if (XmPlayerService.getPlayerSrvice() != null
                && XmPlayerService.getPlayerSrvice()!!.getXmPlayMode() == playMode) {
            true
        } else {
            false
        }
    }
}
