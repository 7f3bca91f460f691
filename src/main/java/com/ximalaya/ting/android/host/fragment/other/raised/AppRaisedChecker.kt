/*
 * Decides whether the rating prompt may be shown and, when the answer is yes, records that showing
 * in MMKVRaiseUtil. check rejects non-release builds and any count that has reached MAX_SHOW_TIME.
 * The played-time trigger also needs enough play time since the last recorded show, taken from
 * timeIntervalMap, while other triggers pass only when nothing has been shown yet. The first
 * interval is a per-manufacturer value in minutes from the remote configuration.
 */
package com.ximalaya.ting.android.host.fragment.other.raised

import android.os.Build
import android.util.SparseLongArray

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.util.VersionUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils
import com.ximalaya.ting.android.opensdk.util.MMKVRaiseUtil

import org.json.JSONObject

object AppRaisedChecker {

    const val MAX_SHOW_TIME = 1     //最多展示次数：1
    private const val TEN_HOURS_IN_MS = 10 * 3600 * 1000L   //10小时换成的毫秒数
    private const val SIX_HUNDRED_HOURS_IN_MS = 600 * 3600 * 1000L //600小时换成的毫秒数
    private const val ONE_HOUR_IN_MS = 3600 * 1000L //1小时换成的毫秒数

    //每次展示时，最少间隔的播放时长
    private val timeIntervalMap by lazy(LazyThreadSafetyMode.NONE) {
        // Keyed by the number of earlier showings, and built once on first use without locking, so
        // the configuration is read once per process. With a 30 minute first limit the values are
        // 1,800,000 ms, then 36,000,000 − 1,800,000 = 34,200,000 ms, then 2,124,000,000 ms, which
        // puts the cumulative targets at 30 minutes, 10 hours and 600 hours.
        val limitOfFirstTime = getFirstLimitTimeMs()
        SparseLongArray(3).apply {
            put(0, limitOfFirstTime)
            put(1, TEN_HOURS_IN_MS - limitOfFirstTime)
            put(2, SIX_HUNDRED_HOURS_IN_MS - TEN_HOURS_IN_MS)
        }
    }

    private fun getFirstLimitTimeMs(): Long {
        val timeInMinute = try {
            val toc = ConfigureCenter.getInstance().getString("toc", "qhtqdsj", "")
            val json = JSONObject(toc)
            // The devices are tested in this order and the first match picks the JSON key; any
            // failure while reading or parsing yields 0.
            when {
                McDevicesUtils.isHuaweiDevice() -> {
                    json.optInt("huawei", 0)
                }
                McDevicesUtils.isVivoDevice() -> {
                    json.optInt("vivo", 0)
                }
                McDevicesUtils.isOppoBrand() -> {
                    json.optInt("oppo", 0)
                }
                "xiaomi".equals(Build.MANUFACTURER, true) -> {
                    json.optInt("xiaomi", 0)
                }
                else -> {
                    json.optInt("qita", 0)
                }
            }
        } catch (e: Exception) {
            0
        }
        // A missing or zero value falls back to one hour; otherwise minutes become milliseconds,
        // so 45 gives 2,700,000.
        return if (timeInMinute == 0) {
            ONE_HOUR_IN_MS
        } else {
            timeInMinute * (60 * 1000L)
        }
    }

    fun check(triggerType: Int): Boolean {
        if (!VersionUtil.isReleaseVersion()) {
            return false
        }
        val alreadyShowed = MMKVRaiseUtil.getInstance(ToolUtil.getCtx()).getShowTimes()
        if (alreadyShowed >= MAX_SHOW_TIME) {
            return false
        }
        val playTimeNow = MMKVRaiseUtil.getInstance(ToolUtil.getCtx()).getPlayTimeMs(0)
        return if (triggerType == RaisedDialogFragmentNew.TRIGGER_PLAYED_TIME) {
            if (isLegalOfPlayedTime(alreadyShowed, playTimeNow)) {
                // A true result is recorded here as a showing, so callers should show the dialog
                // whenever check returns true.
                MMKVRaiseUtil.getInstance(ToolUtil.getCtx()).apply {
                    saveShowedTimes(alreadyShowed + 1)
                    savePlayTimeOnCurrShow(playTimeNow)
                }
                return true
            }
            false
        } else if (alreadyShowed == 0) {
            MMKVRaiseUtil.getInstance(ToolUtil.getCtx()).apply {
                saveShowedTimes(alreadyShowed + 1)
                savePlayTimeOnCurrShow(playTimeNow)
            }
            true
        } else {
            false
        }
    }

    /**
     * 是否 播放时长合法
     */
    private fun isLegalOfPlayedTime(alreadyShowed: Int, playedTimeMs: Long): Boolean {
        val timeIntervalOfThis = timeIntervalMap.get(alreadyShowed)
        val playTimeOnLastShow = MMKVRaiseUtil.getInstance(ToolUtil.getCtx()).getPlayTimeOnLastShow()
        return playedTimeMs - playTimeOnLastShow >= timeIntervalOfThis
    }
}
