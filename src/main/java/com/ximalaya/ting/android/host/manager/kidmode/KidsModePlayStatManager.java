/*
 * Tracks how long audio plays in kids mode each day and keeps the running total in an MMKV file.
 * Player callbacks drive it: onPlayStart stamps a start time, and pause, stop, completion, errors
 * and 30-second progress ticks each add the time since that stamp through computePlayTime. Once
 * the total reaches ten minutes, no more time is counted that day. The day of year is stored next
 * to the total, and both init and a date-changed receiver reset the total when the day differs.
 * init must run before any callback, since it supplies the context that the receiver and the
 * kids-mode checks use.
 */
package com.ximalaya.ting.android.host.manager.kidmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Calendar;

public class KidsModePlayStatManager implements IXmPlayerStatusListener {
    /**
     * 600000 ms is ten minutes; once the stored total reaches it, isHasFinishTask reports the
     * daily task as done and no further time is added.
     */
    private static final long MAX_LISTEN_TIME = 600000L;
    /**
     * Wall-clock start of the segment being counted; 0 means no segment is open, so
     * computePlayTime adds nothing.
     */
    private long mPlayStartTime;
    private MMKVUtil mMMKVUtil = MMKVUtil.getInstance("Kids_mmkv_file_name");
    /**
     * Milliseconds counted so far today, written under "kids.play_time" after each addition.
     */
    private long mHadPlayTimeMs;
    private boolean mIsKidsMode;
    private Context mContext;
    private TimeTickReceiver mTimeTickReceiver;
    /**
     * Day of year that the stored total belongs to; it is compared with the current day to decide
     * on a reset.
     */
    private int mStartPlayDay;

    public static KidsModePlayStatManager getInstance() {
        return Holder.sManager;
    }


    private KidsModePlayStatManager() {
    }

    /**
     * Closes the open segment and, if playback continues, opens a new one at the same instant, so
     * calling it repeatedly never counts a span twice. Example: a start stamped at 1,000 and a
     * call at 31,000 while still playing adds 30,000 ms and restamps the start at 31,000.
     */
    private void computePlayTime() {
        // Past the limit, clearing the start keeps any later call from adding time.
        if (isHasFinishTask()) {
            mPlayStartTime = 0;
            return;
        }
        long currTime = System.currentTimeMillis();
        //当前时间-开始播放时间，即为当前开始点到目前播放时长
        if (mIsKidsMode && mPlayStartTime != 0) {
            mHadPlayTimeMs = mHadPlayTimeMs + (currTime - mPlayStartTime);
            mMMKVUtil.saveLong("kids.play_time", mHadPlayTimeMs);
        }
        //正在播放时，记录开始播放时间，否则置为0，作为暂停时间记录；
        if (XmPlayerService.getPlayerSrvice().isPlaying()) {
            mPlayStartTime = currTime;
        } else {
            mPlayStartTime = 0;
        }

    }

    /**
     * Must run before any player callback or receiver registration, because both depend on
     * mContext being set here.
     */
    public void init() {
        mContext = XmPlayerService.getPlayerSrvice();
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        // 获得缓存的今天日期
        mStartPlayDay = mMMKVUtil.getInt("kids.play_start_day", 0);
        // 获得系统的日期，一年中的第几天
        int curPlayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Logger.i("cf_test", "Time_erase______!!!curPlayDay:___" + curPlayDay + "___mStartPlayDay:___" + mStartPlayDay);
        // A stored day of 0 (nothing saved yet), or any day other than today, resets the stored
        // total to 0 before it is loaded below.
        if (curPlayDay != mStartPlayDay) {
            mStartPlayDay = curPlayDay;
            mMMKVUtil.saveInt("kids.play_start_day", curPlayDay);
            mMMKVUtil.saveLong("kids.play_time", 0);
        }

        mHadPlayTimeMs = mMMKVUtil.getLong("kids.play_time", 0);
        // The receiver only matters when there is a total to clear at the date change; onPlayStart
        // registers it in the other cases.
        if (mHadPlayTimeMs > 0) {
            registerTimeReceiver();
        }
    }

    /**
     * Unregisters before clearing mContext, because unregisterReceiver goes through that context.
     */
    public void release() {
        unRegisterTimeReceiver();
        mContext = null;
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }

    public void registerTimeReceiver() {
        // The null check keeps repeated calls, such as one per play start, from registering a
        // second receiver.
        if (mTimeTickReceiver == null) {
            mTimeTickReceiver = new TimeTickReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            mContext.registerReceiver(mTimeTickReceiver, filter);
        }
    }

    public void unRegisterTimeReceiver() {
        if (mTimeTickReceiver != null) {
            Logger.i("cf_test", "______unRegisterTimeReceiver");
            mContext.unregisterReceiver(mTimeTickReceiver);
            mTimeTickReceiver = null;
        }
    }

    @Override
    public void onPlayStart() {
        // Kids mode is read again on every start, so switching modes between plays takes effect.
        mIsKidsMode = KidsHelper.isInKisMode(mContext);
        if (!mIsKidsMode) {
            //用户不在儿童模式，不记录开始播放时间
            mPlayStartTime = 0;
            return;
        }
        registerTimeReceiver();
        // When the task is already finished, the start is not stamped, so nothing more is counted.
        if (isHasFinishTask()) {
            return;
        }
        mPlayStartTime = System.currentTimeMillis();
    }

    /**
     * A zero in memory is first refreshed from storage, which picks up a total saved earlier but
     * not yet loaded; the result is whether that total has reached ten minutes.
     */
    private boolean isHasFinishTask() {
        if (mHadPlayTimeMs == 0) {
            mHadPlayTimeMs = mMMKVUtil.getLong("kids.play_time", 0);
        }
        if (mHadPlayTimeMs >= MAX_LISTEN_TIME) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles DATE_CHANGED by clearing both the stored and the in-memory totals when the day of
     * year has moved, so the new day starts from zero while the process keeps running.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                int curPlayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                Logger.i("cf_test", "curPlayDay:___" + curPlayDay + "___mStartPlayDay:___" + mStartPlayDay);
                if (curPlayDay != mStartPlayDay) {
                    Logger.i("cf_test", "Time_erase______!!!curPlayDay:___" + curPlayDay + "___mStartPlayDay:___" + mStartPlayDay);
                    mStartPlayDay = curPlayDay;
                    mMMKVUtil.saveInt("kids.play_start_day", mStartPlayDay);
                    mMMKVUtil.saveLong("kids.play_time", 0);
                    mHadPlayTimeMs = 0;
                }
            }
        }
    }

    @Override
    public void onPlayPause() {
        mIsKidsMode = KidsHelper.isInKisMode(mContext);
        computePlayTime();
    }

    @Override
    public void onPlayStop() {
        mIsKidsMode = KidsHelper.isInKisMode(mContext);
        computePlayTime();
    }

    @Override
    public void onSoundPlayComplete() {
        mIsKidsMode = KidsHelper.isInKisMode(mContext);
        computePlayTime();
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int position) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Fires when the whole-second position is a multiple of 30; for example, currPos 30,400
        // gives 30. Several ticks within that second each call computePlayTime, but each adds only
        // the time since the previous restamp. mIsKidsMode here keeps the value from the last
        // event rather than being read again.
        if ((currPos / 1000) % 30 == 0 && mIsKidsMode) {
            computePlayTime();
        }
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        mIsKidsMode = KidsHelper.isInKisMode(mContext);
        computePlayTime();
        return false;
    }

    /**
     * The instance is built the first time getInstance touches Holder, so class initialization
     * creates it only once.
     */
    private static class Holder {
        static KidsModePlayStatManager sManager = new KidsModePlayStatManager();
    }
}
