/*
 * Measures how long a document is read in three scenes, half screen, full screen and lock screen,
 * and reports the totals. Callers drive saveReadDuration with start and end flags: a start records
 * a begin time, and an end adds the elapsed span to that scene's total and writes it to encrypted
 * MMKV. A sound switch or screen status 2 outside the lock scene ends every timer and calls
 * uploadReadDuration, which reports only totals of at least 10 s. Because the track id and totals
 * are persisted, uploadReadDurationWhenAppKill can report what a previous process left. init and
 * release add and remove the player and screen listeners as a pair.
 */
package com.ximalaya.ting.android.host.manager.statistic

import android.content.Context
import com.ximalaya.ting.android.host.data.model.play.DocReadStatisticsInfo
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.receive.ScreenStatusReceiver
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.player.statistic.PlayStatisticsUploaderManager
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

object ReadTimeReportManager : IXmPlayerStatusListener {

    private const val TAG = "ReadTimeReportManager"
    private const val DOC_READ_DURATION_MMKV_FILE_NAME = "docReadDuration"
    private const val KEY_READ_DURATION_HALF_SCREEN = "key_duration_half_screen"
    private const val KEY_READ_DURATION_FULL_SCREEN = "key_duration_full_screen"
    private const val KEY_READ_DURATION_LOCK_SCREEN = "key_duration_lock_screen"
    private const val KEY_READ_TRACK_ID = "key_track_id"
    private const val KEY_READ_DOC_TYPE = "key_doc_type"
    /**
     * Milliseconds, since every total is a difference of System.currentTimeMillis values; this is
     * 10 s.
     */
    private const val MIN_REPORT_TIME = 10000
    const val SCENE_HALF_SCREEN = 1
    const val SCENE_FULL_SCREEN = 2
    const val SCENE_LOCK_SCREEN = 3
    /**
     * -2 stays until setCurTrackBaseInfo is called and is saved and reported as is.
     */
    private var mTrackId = -2L
    private var mDocType = 0
    private var mHalfScreenReadDuration = 0L
    private var mFullScreenReadDuration = 0L
    private var mLockScreenReadDuration = 0L
    /**
     * A begin time of 0 means that scene's timer is not running.
     */
    private var mHalfScreenBeginTime = 0L
    private var mFullScreenBeginTime = 0L
    private var mLockScreenBeginTime = 0L
    /**
     * Last sceneState passed to saveReadDuration; the lock scene suppresses the end-and-upload on
     * sound switch and screen events.
     */
    private var mSceneState = -2

    //屏幕状态为2且当前不在锁屏场景时，结束所有计时并上报
    private val mIScreenStatusListener = ScreenStatusReceiver.IScreenStatusListener { screenStatus ->
        Logger.d(TAG, "!!!! screen screenStatus $screenStatus")
        // The lock scene is excluded so that lock-screen timing keeps running through this event.
        if (screenStatus == 2 && mSceneState != SCENE_LOCK_SCREEN) {
            endAllTiming()
            uploadReadDuration()
        }
    }

    fun init(context: Context) {
        // The same listener instances must be passed to release, which is why the screen listener
        // is held in a field.
        XmPlayerManager.getInstance(context).addPlayerStatusListener(this)
        ScreenStatusReceiver.addScreenStatusListener(mIScreenStatusListener)
    }

    fun release(context: Context) {
        XmPlayerManager.getInstance(context).removePlayerStatusListener(this)
        ScreenStatusReceiver.removeScreenStatusListener(mIScreenStatusListener)
    }

    override fun onBufferingStart() {

    }

    override fun onBufferingStop() {

    }

    override fun onBufferProgress(percent: Int) {

    }

    override fun onPlayProgress(currPos: Int, duration: Int) {

    }

    override fun onError(ex: XmPlayerException?): Boolean {
        return false
    }

    override fun onPlayStop() {

    }

    override fun onSoundPlayComplete() {

    }

    override fun onSoundPrepared() {

    }

    override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
        // Reading in the lock scene carries on across track switches; other scenes are closed and
        // reported for the old track.
        if (mSceneState != SCENE_LOCK_SCREEN) {
            Logger.d(TAG, "----- onSoundSwitch $mTrackId")
            endAllTiming()
            uploadReadDuration()
        }
    }

    override fun onPlayStart() {
    }

    override fun onPlayPause() {

    }

    /**
     * 记录当前的音频信息
     * @param docType 文档类型
     * @param trackId 文档ID
     */
    fun setCurTrackBaseInfo(docType: Int, trackId: Long) {
        mDocType = docType
        mTrackId = trackId
        Logger.d(TAG, "setCurTrackBaseInfo $mTrackId")
    }

    fun saveReadDuration(start: Boolean = false, end: Boolean = false, sceneState: Int = -2) {
        when (sceneState) {
            SCENE_HALF_SCREEN -> {
                // A second start while running is ignored, so the span is measured from the first
                // start.
                if (start && mHalfScreenBeginTime == 0L) {
                    mHalfScreenBeginTime = System.currentTimeMillis()
                }
                // An end with no running timer adds nothing; start at 1,000,000 and end at
                // 1,015,000 adds 15000.
                if (end && mHalfScreenBeginTime > 0) {
                    mHalfScreenReadDuration += (System.currentTimeMillis() - mHalfScreenBeginTime)
                    mHalfScreenBeginTime = 0L
                    mmKv.saveLong(KEY_READ_DURATION_HALF_SCREEN, mHalfScreenReadDuration)
                    Logger.d(TAG, "save half :$mHalfScreenReadDuration")
                }
            }
            SCENE_FULL_SCREEN -> {
                if (start && mFullScreenBeginTime == 0L) {
                    mFullScreenBeginTime = System.currentTimeMillis()
                }
                if (end && mFullScreenBeginTime > 0) {
                    mFullScreenReadDuration += (System.currentTimeMillis() - mFullScreenBeginTime)
                    mFullScreenBeginTime = 0L
                    mmKv.saveLong(KEY_READ_DURATION_FULL_SCREEN, mFullScreenReadDuration)
                    Logger.d(TAG, "save full :$mFullScreenReadDuration")
                }
            }
            SCENE_LOCK_SCREEN -> {
                if (start && mLockScreenBeginTime == 0L) {
                    mLockScreenBeginTime = System.currentTimeMillis()
                }
                if (end && mLockScreenBeginTime > 0) {
                    mLockScreenReadDuration += (System.currentTimeMillis() - mLockScreenBeginTime)
                    mLockScreenBeginTime = 0L
                    mmKv.saveLong(KEY_READ_DURATION_LOCK_SCREEN, mLockScreenReadDuration)
                    Logger.d(TAG, "save lock :$mLockScreenReadDuration")
                }
            }
            else -> {
            }
        }
        // Set for every call, even an unknown scene, which falls through the else branch and
        // leaves only this and the saves below.
        mSceneState = sceneState
        // Written on every call, so its key marks that unreported data may exist for
        // uploadReadDurationWhenAppKill.
        mmKv.saveLong(KEY_READ_TRACK_ID, mTrackId)
        mmKv.saveInt(KEY_READ_DOC_TYPE, mDocType)
    }

    private fun endAllTiming() {
        // The lock scene is ended last, so mSceneState is SCENE_LOCK_SCREEN afterwards until
        // another scene is passed in.
        saveReadDuration(end = true, sceneState = SCENE_FULL_SCREEN)
        saveReadDuration(end = true, sceneState = SCENE_HALF_SCREEN)
        saveReadDuration(end = true, sceneState = SCENE_LOCK_SCREEN)
    }

    private fun resetReadTime() {
        // Begin times are cleared too, so a timer still running is dropped, not counted later.
        mHalfScreenBeginTime = 0L
        mFullScreenBeginTime = 0L
        mLockScreenBeginTime = 0L
        mHalfScreenReadDuration = 0L
        mFullScreenReadDuration = 0L
        mLockScreenReadDuration = 0L
    }

    private fun clearMmkvData() {
        mmKv.removeByKey(KEY_READ_DURATION_FULL_SCREEN)
        mmKv.removeByKey(KEY_READ_DURATION_HALF_SCREEN)
        mmKv.removeByKey(KEY_READ_DURATION_LOCK_SCREEN)
        mmKv.removeByKey(KEY_READ_TRACK_ID)
        mmKv.removeByKey(KEY_READ_DOC_TYPE)
    }

    fun uploadReadDurationWhenAppKill() {
        // Restored totals go through the same 10 s threshold as live ones.
        if (mmKv.containsKey(KEY_READ_TRACK_ID)) {
            Logger.d(TAG, "被kill后打开APP，从本地拿数据重新上传")
            mTrackId = mmKv.getLong(KEY_READ_TRACK_ID)
            mDocType = mmKv.getInt(KEY_READ_DOC_TYPE)
            mFullScreenReadDuration = mmKv.getLong(KEY_READ_DURATION_FULL_SCREEN)
            mHalfScreenReadDuration = mmKv.getLong(KEY_READ_DURATION_HALF_SCREEN)
            mLockScreenReadDuration = mmKv.getLong(KEY_READ_DURATION_LOCK_SCREEN)
            uploadReadDuration()
        }
    }

    fun uploadReadDuration() {
        // The fields are copied once on the calling thread, so the threshold checks and the
        // report use the same values.
        var fullScreenReadTime = mFullScreenReadDuration
        var halfScreenReadTime = mHalfScreenReadDuration
        var lockScreenReadTime = mLockScreenReadDuration
        // When all three are below 10 s nothing is reset or cleared, so the totals keep adding up
        // toward a later report.
        if (fullScreenReadTime < MIN_REPORT_TIME && halfScreenReadTime < MIN_REPORT_TIME && lockScreenReadTime < MIN_REPORT_TIME) {
            return
        }
        // Below-threshold scenes are sent as 0: full 4000, half 12000, lock 0 reports 0, 12000, 0.
        if (fullScreenReadTime < MIN_REPORT_TIME) {
            fullScreenReadTime = 0
        }
        if (halfScreenReadTime < MIN_REPORT_TIME) {
            halfScreenReadTime = 0
        }
        if (lockScreenReadTime < MIN_REPORT_TIME) {
            lockScreenReadTime = 0
        }
        // Copied before resetting, so the background task sends the values of this call.
        val trackId = mTrackId
        val docType = mDocType
        // Memory and MMKV are cleared before the async upload starts, so the next timing starts
        // from zero at once.
        resetReadTime()
        clearMmkvData()
        MyAsyncTask.execute {
            Logger.d(
                TAG,
                "!!! 上报 trackId = $trackId / docType=$docType / mHalfScreenReadTime = $halfScreenReadTime / mFullScreenReadTime = $fullScreenReadTime / mLockScreenReadTime = $lockScreenReadTime"
            )
            val info = DocReadStatisticsInfo(fullScreenReadTime, halfScreenReadTime, lockScreenReadTime, docType, trackId)
            val uploader =
                PlayStatisticsUploaderManager.getInstance().newUploader(21, info)
            // The uploader may be null. State is already reset and MMKV cleared, so those
            // totals are not sent again.
            uploader?.upload()
        }
    }

    /**
     * Looked up anew on each access, like the other manager's store.
     */
    private val mmKv: MMKVUtil
        get() = MMKVUtil.getEncryptedInstance(DOC_READ_DURATION_MMKV_FILE_NAME)

}
