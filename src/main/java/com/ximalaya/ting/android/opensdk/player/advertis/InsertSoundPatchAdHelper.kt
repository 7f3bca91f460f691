/*
 * Coordinates the head, tail and center inserted sound-ad managers for the current track.
 * onSoundSwitch clears the previous state and stores the new track. It then starts the head and
 * tail managers at once when their switches are on, and schedules the center manager one second
 * later on the main looper. onTrackInfoUpdate either clears everything when the track changed or
 * creates the center manager early. The listener and task set on the helper are pushed to existing
 * managers and copied into ones created later.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

class InsertSoundPatchAdHelper(val context: Context) {

    private val TAG = "InsertSoundPatchAdHelper"


    companion object {
        const val KEY_INSERT_CENTER_SOUND_AD_RN_PAGE = "insert_center_sound_ad_rn_page"
    }

    private val KEY_INSERT_CENTER_SOUND_AD = "insert_center_sound_ad"
    private val KEY_INSERT_HEAD_SOUND_AD = "playFrontInsertAd3"
    private val KEY_INSERT_TAIL_INSERT_AD = "playRearInsertAd"

    /**
     * Each switch is read from key-value storage once, on first access, and keeps that value for
     * the helper's lifetime.
     */
    val centerInsertSwitch: Boolean by lazy {
        MmkvCommonUtil.getInstance(context)
            .getBoolean(KEY_INSERT_CENTER_SOUND_AD, false)
    }

    val headInsertSwitch: Boolean by lazy {
        MmkvCommonUtil.getInstance(context)
            .getBoolean(KEY_INSERT_HEAD_SOUND_AD, false)
    }

    val tailInsertSwitch: Boolean by lazy {
        MmkvCommonUtil.getInstance(context)
            .getBoolean(KEY_INSERT_TAIL_INSERT_AD, false)
    }

    /**
     * Converts the stored minutes to milliseconds, so the default of 5 gives 5 * 60 * 1000 =
     * 300000.
     */
    val startRequestPos: Int by lazy {
        MMKVUtil.getInstance().getInt("startInterval", 5) * 60 * 1000
    }

    private var soundAdListener: SoundAdManger.OnInsertSoundAdListener? = null

    private var currentTrack: Track? = null

    private val handler = Handler(Looper.getMainLooper())
    private var headSoundAdManager: HeadSoundAdManager? = null
    private var tailSoundAdManager: SoundAdManger? = null
    var centerSoundAdManager: SoundAdManger? = null
    private var lastTask: XmAdsManager.TaskWrapper? = null

    /**
     * Set by the first onSoundSwitch; until then onTrackInfoUpdate does nothing.
     */
    private var hasInit = false

    var dataHandle: IXmAdsDataHandle? = null

    @Synchronized
    fun onSoundSwitch(track: Track) {
        if (!hasInit) {
            hasInit = true
        }
        resetData()
        //检测是否需要创建头插、尾插和中插
        currentTrack = track
        createHeadSoundAdManager()
        createTailSoundAdManager()
        // The delay gives onTrackInfoUpdate a chance to supply break points first, because the
        // factory picks the center manager type from them.
        handler.postDelayed(createCenterSoundAdMangerTask, 1000)
    }

    fun setOnInsertSoundAdListener(listener: SoundAdManger.OnInsertSoundAdListener?) {
        soundAdListener = listener
        centerSoundAdManager?.setOnInsertSoundAdListener(listener)
        headSoundAdManager?.setOnInsertSoundAdListener(listener)
        tailSoundAdManager?.setOnInsertSoundAdListener(listener)
    }

    fun setTask(tw: XmAdsManager.TaskWrapper) {
        lastTask = tw
        centerSoundAdManager?.lastTask = tw
        headSoundAdManager?.lastTask = tw
        tailSoundAdManager?.lastTask = tw
    }

    fun isInCoolingTime(): Boolean {
        // Returns false when no center manager exists.
        return centerSoundAdManager?.isInCoolingTime ?: false
    }

    fun isInCoolingTime(isInCoolingTime: Boolean) {
        centerSoundAdManager?.isInCoolingTime = isInCoolingTime
    }

    fun isAnchorInsert(): Boolean {
        // A missing center manager gives null, which never equals the constant, so this returns
        // false.
        return centerSoundAdManager?.soundAdType == SoundAdManger.TYPE_ANCHOR_INSERT
    }

    fun isAiInsert(): Boolean {
        return centerSoundAdManager?.soundAdType == SoundAdManger.TYPE_AI_INSERT
    }


    /**
     * The head manager is only cleared and kept for reuse, while the center and tail managers are
     * dropped so new ones are built.
     */
    fun resetData() {
        centerSoundAdManager?.clearData()
        centerSoundAdManager = null
        headSoundAdManager?.clearData()
        tailSoundAdManager?.clearData()
        tailSoundAdManager = null
        lastTask = null
        soundAdListener = null
        currentTrack = null
    }

    fun onTrackInfoUpdate(track: Track) {
        if (!hasInit) {
            return
        }
        // After a reset currentTrack is null, so any update is treated as a track change: the
        // pending center creation is cancelled and all state is cleared.
        if (currentTrack == null || currentTrack?.dataId != track.dataId) {
            handler.removeCallbacks(createCenterSoundAdMangerTask)
            resetData()
            return
        }

        // For the same track, the stored track is replaced with the updated one, which may carry
        // ad break points. The delayed task is cancelled and the center manager is created right
        // away if it does not exist yet.
        this.currentTrack = track
        handler.removeCallbacks(createCenterSoundAdMangerTask)
        if (centerSoundAdManager == null) {
            createCenterSoundAdMangerTask.run()
        }
    }


    fun preRequestHeadSoundAd(trackId: Long) {
        headSoundAdManager?.preRequestSoundAdForHead(trackId)
    }


    private fun createHeadSoundAdManager() {
        if (!headInsertSwitch) {
            return
        }
        if (headSoundAdManager == null) {
            headSoundAdManager = HeadSoundAdManager(context)
        }
        // Injects the current data handle, task and listener before startPlay, so the manager has
        // them when it starts.
        headSoundAdManager?.run {
            dataHandle = this@InsertSoundPatchAdHelper.dataHandle
            lastTask = this@InsertSoundPatchAdHelper.lastTask
            setOnInsertSoundAdListener(soundAdListener)
            startPlay(currentTrack)
        }
    }


    private fun createTailSoundAdManager() {
        // At most one tail manager exists per track, since resetData sets it back to null.
        if (!tailInsertSwitch || tailSoundAdManager != null) {
            return
        }
        val manager = TailSoundAdManager(context)
        manager.run {
            dataHandle = this@InsertSoundPatchAdHelper.dataHandle
            lastTask = this@InsertSoundPatchAdHelper.lastTask
            setOnInsertSoundAdListener(soundAdListener)
            startPlay(currentTrack)
        }
        tailSoundAdManager = manager
    }

    private val createCenterSoundAdMangerTask = Runnable {
        createCenterSoundAdManager()
    }

    /**
     * Runs on the main looper when posted, or on the caller's thread when onTrackInfoUpdate runs
     * the task directly.
     */
    private fun createCenterSoundAdManager() {
        if (!centerInsertSwitch) {
            return
        }
        if (centerSoundAdManager == null) {
            val manger =
                SoundAdManagerFactory.createSoundAdManager(context, currentTrack?.adBreakPoints)
            manger.run {
                dataHandle = this@InsertSoundPatchAdHelper.dataHandle
                lastTask = this@InsertSoundPatchAdHelper.lastTask
                setOnInsertSoundAdListener(soundAdListener)
                startPlay(currentTrack)
            }
            centerSoundAdManager = manger
        }
    }
}
