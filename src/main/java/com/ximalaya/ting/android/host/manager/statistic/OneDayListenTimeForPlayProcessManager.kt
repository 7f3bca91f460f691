/*
 * Measures the seconds of audio the user hears per calendar day, inside the player process. Player
 * status callbacks, a throttled progress tick and a local broadcast all lead to
 * saveDurationOnStateChange. It turns the time since the last play start into whole seconds, adds
 * them to today's per-user total in encrypted MMKV, and passes the same seconds to
 * AlbumListenTimeManager. The day comes from a stored server time advanced by elapsedRealtime, or
 * from the device clock if that is missing. mLastStartTime is the shared state: it is set on play
 * start and restarted or cleared after every flush.
 */
package com.ximalaya.ting.android.host.manager.statistic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager
import com.ximalaya.ting.android.opensdk.player.service.IServiceLifeCallBack
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.util.BaseUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object OneDayListenTimeForPlayProcessManager : IXmPlayerStatusListener {
    private const val REGEX = "@"
    const  val ONE_DAY_LISTEN_TIME_MMKV_FILE_NAME = "oneDayTimeNew"
    /**
     * The first key holds a server timestamp and the second the elapsedRealtime at which it was
     * stored; getCurrentTimeMillis uses both together.
     */
    const val KEY_ELAPSEDREALTIME_NEW = "listen_new_task_elapsedrealtime"
    const val KEY_SERVICE_TIME_NEW = "listen_new_service_time"
    const val KEY_LISTEN_RECORD_LOCAL_DATE_NEW = "listen_new_task_record_local_date"
    /**
     * Uptime in ms when the current play span began; 0 means no span is open, so a flush records
     * nothing.
     */
    private var mLastStartTime: Long = 0
    /**
     * Used only to throttle flushes from onPlayProgress.
     */
    private var mLastSaveTime: Long = 0
    /**
     * A getter, so the encrypted instance is looked up on every access and never cached.
     */
    private val mmkv: MMKVUtil
        get() = MMKVUtil.getEncryptedInstance(ONE_DAY_LISTEN_TIME_MMKV_FILE_NAME)

    const val UID_PREFIX_FOR_LISTEN = "listen_new_task_"


    /**
     * Only the day is formatted, so a stored record stops matching once the formatted date
     * changes; SimpleDateFormat uses the default time zone, and the locale does not change that.
     */
    val sChinaDateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    /**
     * Registers a local broadcast that forces a flush, and a service lifecycle hook that re-adds
     * the status listener on service creation and removes it on destruction; it also adds the
     * listener right away.
     */
    fun init() {
        LocalBroadcastManager.getInstance(ToolUtil.getCtx())
            .registerReceiver(MyBroadCast(), IntentFilter("ACTION_GET_LISTEN_TIME_NEW"))

        XmPlayerService.addServiceLife(object : IServiceLifeCallBack {
            override fun onServiceCreate() {
                XmPlayerService.addPlayerStatusListenerOnPlayProcees(OneDayListenTimeForPlayProcessManager)
            }

            override fun onServiceDestory() {
                release()
            }
        })
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this)
    }

    /**
     * In the player process, the open play span is flushed before reading, so the result includes
     * the current playback.
     */
    internal fun getListenTime(): Int {
        if (BaseUtil.isPlayerProcess(ToolUtil.getCtx())) {
            saveDurationOnStateChange()
        } else {
            XmPlayerManager.getInstance(ToolUtil.getCtx()).updateOnGetListenTime()
        }

        return getListenTimeByUid(UserInfoMannage.getUid())
    }

    fun getListenTimeByUid(uid: Long): Int {
        var listenTime = 0
        val str = mmkv.getString(UID_PREFIX_FOR_LISTEN + uid)
        // The result is 0 when there is no record, no "@" separator, or a record from an earlier
        // day.
        if (TextUtils.isEmpty(str)) return listenTime

        if (str.contains(REGEX)) {
            val data = str.split(REGEX)
            val currentDate = getCurrentDate()
            listenTime = if (data.size >= 2 && currentDate == data!![0]) {
                data!![1].toInt()
            } else 0
        }
        return listenTime
    }

    fun resetNoLogin() {
        // Clears only the record for uid 0.
        mmkv.saveString(UID_PREFIX_FOR_LISTEN + 0, "")
    }

     fun release() {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this)
    }

    private fun resetStartTime() {
        val playerService = XmPlayerService.getPlayerSrvice()
        // If playback is still running, a new span starts now; otherwise no span stays open until
        // onPlayStart.
        if (playerService?.isPlaying == true) {
            mLastStartTime = SystemClock.elapsedRealtime()
        } else {
            mLastStartTime = 0
        }
    }

    private fun saveDurationOnStateChange() {
        Logger.log("OneDayListenTimeForPlayProcessManager : saveDurationOnStateChange  mLastStartTime=$mLastStartTime")
        if (mLastStartTime > 0) {
            val playTime = SystemClock.elapsedRealtime() - mLastStartTime

            // Spans under one second are dropped and the clock restarts, so frequent callbacks add
            // nothing.
            if (playTime < 1000) {
                resetStartTime()
                return
            }
            // Division truncates: 2500 ms gives 2 seconds, and the remaining 500 ms is lost
            // because resetStartTime starts a new span.
            val playSeconds = (playTime / 1000).toInt()
            saveDuration(playSeconds)
            val playerSrvice = XmPlayerService.getPlayerSrvice()
            val currModel = playerSrvice?.getCurrPlayModel()
            // Album time is recorded only when the current model is a Track with an album. It is
            // written on a background thread.
            val track = currModel as? Track
            val album = track?.album
            if (album!=null) {
                HandlerManager.postOnBackgroundThread {
                    AlbumListenTimeManager.saveDuration(album.albumId, playSeconds.toLong())
                }
            }

        }
        resetStartTime()
    }

    // Stored per user as "<yyyyMMdd>@<seconds>"
    @Synchronized
    internal fun saveDuration(duration: Int, forceUpdate: Boolean = false) {
        // If the date cannot be formatted, nothing is saved. Example with a stored "<today>@300"
        // and duration 60: the result is 360, or 60 with forceUpdate. A record from an earlier day
        // is also replaced by 60.
        var listenTime = 0
        val currentDateTemp = getCurrentDate() ?: return

        val dateRecord = mmkv.getString(KEY_LISTEN_RECORD_LOCAL_DATE_NEW)
        val uid = UserInfoMannage.getUid()
        val str = mmkv.getString(UID_PREFIX_FOR_LISTEN + uid, "")

        listenTime = duration
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(REGEX)) {
                val data = str.split(REGEX)
                listenTime = if (data.size >= 2 && currentDateTemp == data!![0]) {
                    if (forceUpdate) {
                        duration
                    } else {
                        data!![1].toInt() + duration
                    }

                } else duration

            }
        }
        // Rewrites the last recorded date only when the day has changed.
        if (!TextUtils.equals(currentDateTemp, dateRecord)) {
            mmkv.saveString(KEY_LISTEN_RECORD_LOCAL_DATE_NEW, currentDateTemp)
        }

        val currentDate = currentDateTemp
        // The new total is computed and written on the caller's thread.
        mmkv.saveString(
            UID_PREFIX_FOR_LISTEN + uid,
            currentDate + REGEX + listenTime
        )
        Logger.log("OneDayListenTimeForPlayProcessManager saveDuration=$listenTime")
    }

    private fun getCurrentDate(): String? {
        try {
            val serviceTime =
                getCurrentTimeMillis()
            // 0 means there is no usable server anchor, so the device clock decides the day.
            if (serviceTime == 0L) {
                Logger.log("OneDayListenTimeForPlayProcessManager : serviceTime=0")
                return sChinaDateFormat.format(Date())
            }
            return sChinaDateFormat.format(serviceTime)

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getCurrentTimeMillis(): Long {
        val serviceTime: Long = mmkv.getLong(KEY_SERVICE_TIME_NEW)
        val elapseTime: Long = mmkv.getLong(KEY_ELAPSEDREALTIME_NEW)

        // The anchor is used only while uptime has not dropped below the stored value. For
        // example, serviceTime 1,000,000 with anchor 500 and uptime 2,500 gives 1,002,000.
        // Otherwise the result is 0.
        return if (serviceTime > 0 && elapseTime > 0 && SystemClock.elapsedRealtime() >= elapseTime){
            if (ConstantsOpenSdk.isDebug){
                Logger.log("OneDayListenTimeForPlayProcessManager : serviceTime=$serviceTime   diff=${SystemClock.elapsedRealtime() - elapseTime}")
            }
            serviceTime + (SystemClock.elapsedRealtime() - elapseTime)
        }else{
            0
        }
    }

    override fun onPlayStart() {
        mLastStartTime = SystemClock.elapsedRealtime()
    }

    override fun onPlayPause() {
        saveDurationOnStateChange()
    }

    override fun onPlayStop() {
        saveDurationOnStateChange()
    }

    override fun onSoundPlayComplete() {
        saveDurationOnStateChange()
    }

    override fun onSoundPrepared() {
        saveDurationOnStateChange()
    }

    override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
        saveDurationOnStateChange()
    }

    override fun onBufferingStart() {
    }

    override fun onBufferingStop() {
    }

    override fun onBufferProgress(percent: Int) {
    }

    override fun onPlayProgress(currPos: Int, duration: Int) {
        // Because mLastSaveTime starts at 0, the first progress callback flushes once uptime
        // passes the interval. After that it flushes at most once per interval.
        if (SystemClock.elapsedRealtime() - mLastSaveTime > CrossProcessTransferValueManager.listenTaskSaveIntervalTimeNew) {
            mLastSaveTime = SystemClock.elapsedRealtime()
            saveDurationOnStateChange()
        }
    }

    override fun onError(exception: XmPlayerException?): Boolean {
        saveDurationOnStateChange()
        return false
    }

    class MyBroadCast :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            saveDurationOnStateChange()
        }
    }

}
