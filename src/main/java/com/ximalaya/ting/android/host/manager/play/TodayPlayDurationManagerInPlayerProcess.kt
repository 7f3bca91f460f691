/*
 * Tracks how long audio has played today. The running total and the day's start time are kept in
 * memory and in key-value storage, so they survive a process restart. onPlayStart opens a timing
 * segment by setting mLastPlayTimeMs, and onPlayPause closes it and adds it to the total.
 * getTodayPlayDuration reports seconds, including any segment still open. Each of these resets the
 * total when the stored start is not today, counting an open segment only from local midnight. The
 * segment start is not persisted, so after load no segment is open.
 */
package com.ximalaya.ting.android.host.manager.play

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.util.common.DateTimeUtil
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.Logger
import java.util.TimeZone

object TodayPlayDurationManagerInPlayerProcess {

    /**
     * Either the time counting began or local midnight; 0 means nothing has been counted.
     */
    private var mTodayStartPlayTime: Long = 0L
    private var mTodayPlayDuration: Long = 0L   //ms
    /**
     * Start of the open play segment, or 0 when not playing. While nonzero, the time since it is
     * not yet in mTodayPlayDuration.
     */
    private var mLastPlayTimeMs: Long = 0L
    private var mCurPlayableModel: PlayableModel? = null

    init {
        //初始化今天播放数据
        load()
    }

    /**
     * 音频真正开始播放时回调
     */
    fun onPlayStart(playableModel: PlayableModel?) {
        if (playableModel != mCurPlayableModel) {
            //播放内容更换了
            mCurPlayableModel = playableModel
        }
        // The session time is added only when the stored start falls on today. Otherwise the total
        // resets: a session still running keeps the time played since midnight, older time is dropped.
        if (DateTimeUtil.calNaturalDiffDay(mTodayStartPlayTime) == 0L) {
            // A repeated start without a pause in between adds the time since the previous start,
            // so that segment is not lost.
            if (mLastPlayTimeMs > 0) {
                //今日还在继续叠加播放时间
                mTodayPlayDuration += System.currentTimeMillis() - mLastPlayTimeMs
            }
        } else {
            //新的一天，开始重置播放信息
            val curTime = System.currentTimeMillis()
            // Suppose a segment opened at 23:50 yesterday is still open at 00:10. The start
            // becomes today's midnight and the total becomes 10 minutes. With no open segment, the
            // start is now and the total is 0.
            mTodayStartPlayTime = if (mLastPlayTimeMs > 0) todayStart(curTime) else curTime
            mTodayPlayDuration = if (mLastPlayTimeMs > 0) curTime - mTodayStartPlayTime else 0
        }
        // Opens a new segment from now, after any previous one has been folded in above.
        mLastPlayTimeMs = System.currentTimeMillis()
        save()
    }

    fun onPlayPause() {
        if (mLastPlayTimeMs > 0) {
            val curTime = System.currentTimeMillis()
            if (DateTimeUtil.calNaturalDiffDay(mTodayStartPlayTime) == 0L) {
                mTodayPlayDuration += curTime - mLastPlayTimeMs
            } else {
                //新的一天，开始重置
                mTodayStartPlayTime = todayStart(curTime)
                //今日还在播放中，那相当于播放时长是 currentTime - todayTime
                mTodayPlayDuration = curTime - mTodayStartPlayTime
            }
        }
        // Zero marks "not playing", so a second pause in a row adds nothing.
        mLastPlayTimeMs = 0
        save()
    }

    /**
     * 规则：依附在播放真实开始时，计时。停止播放时（停止、暂停、切换）停止计时，并判断是否到了新的一天的时间段，如果有，进行纠正
     */
    fun getTodayPlayDuration(): Long {
        var ret = 0L
        val curTime = System.currentTimeMillis()
        //判断是否跨天
        if (DateTimeUtil.calNaturalDiffDay(mTodayStartPlayTime) == 0L) {
            //仍然在同一天，那todayPlayDuration正确
            ret = mTodayPlayDuration
            // The open segment is added only to the returned value, not stored, so repeated calls
            // do not double count.
            if (mLastPlayTimeMs > 0) {
                //说明此时正在播放中，未曾停止
                ret += curTime - mLastPlayTimeMs
            }
        } else {
            if (mLastPlayTimeMs > 0) {
                //已经跨天了，但正在播放中
                //那mTodayStartPlayTime应该是今日0点的时间
                //重置mTodayStartPlayTime、特意修正mLastPlayTimeMs
                mTodayStartPlayTime = todayStart(curTime)
                // Moving the segment start to now keeps the time already counted from midnight
                // from being added again at the next pause.
                mLastPlayTimeMs = curTime
                //此刻端上时长 = 当前时间距离0点
                mTodayPlayDuration = curTime - mTodayStartPlayTime
            } else {
                //已经跨天了，但正未曾在播放
                mTodayStartPlayTime = 0
                mTodayPlayDuration = 0
            }
            ret = mTodayPlayDuration
            save()
        }
        // Stored in milliseconds, returned in whole seconds with truncation: 1999 ms gives 1.
        ret /= 1000
        Logger.i("TodayPlayDuration", "today has play $ret second")
        return ret
    }

    /**
     * Shifts to local time by the raw offset, rounds down to a whole day, and shifts back, giving
     * local midnight in epoch milliseconds. For example, with a +8 h offset, any time during a
     * local day maps to 00:00 local.
     */
    private fun todayStart(curTime: Long): Long =
        (curTime + TimeZone.getDefault().rawOffset) / 86400000L * 86400000L - TimeZone.getDefault().rawOffset

    /**
     * Saves "start|duration" in milliseconds. mLastPlayTimeMs is not saved.
     */
    private fun save() {
        val content = StringBuilder()
            .append(mTodayStartPlayTime)
            .append("|")
            .append(mTodayPlayDuration)
            .toString()
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveString("key_today_play_duration", content)
    }

    private fun load() {
        val content = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getString("key_today_play_duration", "")
        if (!content.isNullOrEmpty()) {
            val arr = content.split("|")
            try {
                // A malformed part throws NumberFormatException, which is caught below. If only
                // the second part fails, the first stays assigned.
                mTodayStartPlayTime = arr.getOrNull(0)?.toLong() ?: 0L
                mTodayPlayDuration = arr.getOrNull(1)?.toLong() ?: 0L
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
}
