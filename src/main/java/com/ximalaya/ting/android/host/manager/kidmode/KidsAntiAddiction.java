/*
 * Enforces two playback limits while the app is in kids mode. Playback is paused once the stored
 * cumulative play time passes 40 minutes, or whenever it is playing between 22:00 and 06:00 local
 * time. init() binds to the player service, runs an immediate time-window check and registers a
 * status listener; release() undoes all three. Each listener callback calls syncPlayingDuration,
 * which adds the time since the last sync to an MMKV total. A main-looper runnable repeats the
 * window check at the next 22:00 until it pauses playback. KidsHelper writes the "lifting" flags
 * read here and reads the "reached" flags written here.
 */
package com.ximalaya.ting.android.host.manager.kidmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.TimeZone;

/**
 * 儿童防沉迷
 * <p>
 * 儿童防沉迷分为两部分，一是在儿童模式中22点至次日6点这段时间内暂停播放；二是在儿童模式中累积播放时长超过40分钟后暂停播放。
 */
public class KidsAntiAddiction {
    private static final String TAG = "KidsAntiAddiction";

    // 播放时长达到40分钟
    private static final long THRESHOLD_PLAYING_DURATION = 2400 * 1000;

    /**
     * onPlayProgress syncs whenever the whole-second position is a multiple of this value, so
     * every 60 seconds of track position.
     */
    private static final int PLAYING_DURATION_SYNC_FREQ = 60;   // seconds

    /**
     * The keys are public so KidsHelper can read and set the same MMKV entries;
     * KidsHelper.resetAntiAddiction also repeats these exact strings literally.
     */
    public static final String KEY_PLAYING_DURATION = "kids.anti.playing_duration";
    public static final String KEY_LIFTING_TIME_SLOT_RESTRICTIONS = "kids.anti.lifting_time_slot_restrictions";
    public static final String KEY_LIFTING_PLAYING_DURATION_RESTRICTIONS = "kids.anti.lifting_playing_duration_restrictions";
    public static final String KEY_REACH_TIME_SLOT_RESTRICTIONS = "kids.anti.reach_time_slot_restrictions";
    public static final String KEY_REACH_PLAYING_DURATION_RESTRICTIONS = "kids.anti.reach_playing_duration_restrictions";

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private XmPlayerService mPlayerService;
    /**
     * Wall-clock ms at which the current counted stretch began; 0 means nothing is being counted.
     */
    private long mPlayingStartTime;
    private MMKVUtil mMMKVUtil;

    /**
     * 86,400,000 ms; the product still fits in int before widening to long.
     */
    private static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

    private static class Holder {
        public static KidsAntiAddiction INSTANCE = new KidsAntiAddiction();
    }

    private KidsAntiAddiction() {
        mMMKVUtil = MMKVUtil.getInstance();
    }

    public static KidsAntiAddiction getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        mContext = XmPlayerService.getPlayerSrvice();
        mPlayerService = XmPlayerService.getPlayerSrvice();
        // Checks at once, then the runnable keeps rescheduling itself toward the next 22:00.
        triggerTimeSlotChecking(); // 检查时间段限制

        XmPlayerService.addPlayerStatusListenerOnPlayProcees(mPlayerStatusListener);
    }

    public void release() {
        mContext = null;
        mPlayerService = null;
        mHandler.removeCallbacks(mTimeSlotCheckingAction);
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(mPlayerStatusListener);
    }

    // 数据同步
    private void syncPlayingDuration() {
        // Outside kids mode nothing is counted and mPlayingStartTime is cleared.
        if (!isInKidsMode()) { mPlayingStartTime = 0L; return; }

        // Example: counting started at T and a pause arrives at T+90,000, so 90,000 ms is added.
        long curTime = System.currentTimeMillis();
        if (mPlayingStartTime != 0) {
            long durationToAppend = curTime - mPlayingStartTime;
            Logger.i(TAG, "appendDuration: " + durationToAppend);
            setPlayingDuration(getPlayingDuration() + durationToAppend);
        }
        pauseForPlayingDurationIfNecessary();
        // Restarting the stretch at curTime while playing stops the next sync from counting the
        // same interval twice.
        mPlayingStartTime = XmPlayerService.getPlayerSrvice().isPlaying() ? curTime : 0L;
    }

    private boolean isInKidsMode() {
        return KidsHelper.isInKisMode(mContext);
    }

    // 设置儿童模式累计播放时长
    private void setPlayingDuration(long duration) {
        mMMKVUtil.saveLong(KEY_PLAYING_DURATION, duration);
    }

    // 获取儿童模式累计播放时长
    private long getPlayingDuration() {
        return mMMKVUtil.getLong(KEY_PLAYING_DURATION, 0);
    }

    private void triggerTimeSlotChecking() {
        // Removing before posting keeps at most one pending check, even though onPlayStart calls
        // this on every start.
        mHandler.removeCallbacks(mTimeSlotCheckingAction);
        mHandler.post(mTimeSlotCheckingAction);
    }

    private Runnable mTimeSlotCheckingAction = new Runnable() {
        @Override
        public void run() {
            // A true result (paused, or not in kids mode) ends the chain until the next
            // onPlayStart posts it again.
            if (!pauseForTimeSlotIfNecessary()) {
                mHandler.postDelayed(mTimeSlotCheckingAction, getTimeSlotCheckingDelay());
            }
        }
    };

    // computer delay to next checking, the checking will run at 22:00 in the day
    private long getTimeSlotCheckingDelay() {
        long curTime = System.currentTimeMillis();
        // Adds the zone offset to UTC epoch ms and takes the remainder of a day, giving local ms
        // since midnight. Example: local 21:30 gives 77,400,000, which is 1,800,000 ms (30 min)
        // before 22:00.
        long relativeTime = (curTime + TimeZone.getDefault().getOffset(curTime)) % MILLISECONDS_PER_DAY;
        long offsetToNextChecking = (22 * 60 * 60 * 1000) - relativeTime;
        // At exactly 22:00 or later the difference is zero or negative, so a full day is added. At
        // 23:00, -3,600,000 + 86,400,000 gives a delay of 23 hours.
        if (offsetToNextChecking <= 0) {
            offsetToNextChecking += MILLISECONDS_PER_DAY;
        }
        long offsetToNextCheckingSec = offsetToNextChecking / 1000;
        Logger.i(TAG, "time slot checking delay: " + offsetToNextCheckingSec / 60 + "min, "
                + offsetToNextCheckingSec % 60 + "s.");
        return offsetToNextChecking;
    }

    // the second of day
    private int getCurSecond() {
        long curTime = System.currentTimeMillis();
        // Seconds since local midnight, in the range 0 to 86,399.
        return (int) ((curTime + TimeZone.getDefault().getOffset(curTime)) % MILLISECONDS_PER_DAY / 1000);
    }

    // 儿童模式解除时间段限制
    private boolean isTimeSlotRestrictionsLifting() {
        return mMMKVUtil.getBoolean(KEY_LIFTING_TIME_SLOT_RESTRICTIONS);
    }

    private boolean isPlayingDurationRestrictionsLifting() {
        return mMMKVUtil.getBoolean(KEY_LIFTING_PLAYING_DURATION_RESTRICTIONS);
    }

    // 儿童模式累计播放时长是否超出40分钟
    private boolean isPlayingDurationReached() {
        return getPlayingDuration() > THRESHOLD_PLAYING_DURATION;
    }

    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            // Starting playback clears both "reached" flags, so they only describe the latest
            // pause.
            mMMKVUtil.saveBoolean(KEY_REACH_PLAYING_DURATION_RESTRICTIONS, false); // clear flag
            mMMKVUtil.saveBoolean(KEY_REACH_TIME_SLOT_RESTRICTIONS, false); // clear flag
            triggerTimeSlotChecking();
            // Runs after the check is rescheduled and sets mPlayingStartTime for the new stretch.
            syncPlayingDuration();
        }

        @Override
        public void onPlayPause() {
            syncPlayingDuration();
        }

        @Override
        public void onPlayStop() {
            syncPlayingDuration();
        }

        @Override
        public void onSoundPlayComplete() {
            syncPlayingDuration();
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            syncPlayingDuration();
            return false;
        }


        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int i) {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Example: currPos 120,400 gives 120 % 60 == 0 and syncs; 59,999 gives 59 and does
            // not.
            if ((currPos / 1000) % PLAYING_DURATION_SYNC_FREQ == 0) {
                syncPlayingDuration();
                pauseForTimeSlotIfNecessary();
            }
        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel curPlayableModel) {

        }
    };

    private void pauseForPlayingDurationIfNecessary() {
        // Either lifting flag turns off the duration limit, not just the duration flag.
        if (isTimeSlotRestrictionsLifting() || isPlayingDurationRestrictionsLifting()) {
            return;
        }

        if (isPlayingDurationReached() && mPlayerService.isPlaying()) {
            mMMKVUtil.saveBoolean(KEY_REACH_PLAYING_DURATION_RESTRICTIONS, true);
            // pausePlay is posted to the main looper with no delay, so it runs after the current
            // listener callback returns.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayerService.pausePlay(false);
                }
            }, 0);
        }
    }

    // 当前是否在22点至次日06点的时间段中
    // pause play when the second of the day is between the slot range.
    private boolean pauseForTimeSlotIfNecessary() {
        // Outside kids mode this returns true, which tells the runnable to stop rescheduling.
        if (!isInKidsMode()) return true;
        // A false return here makes the runnable schedule another check at the next 22:00.
        if (isTimeSlotRestrictionsLifting() || isPlayingDurationRestrictionsLifting() || !mPlayerService.isPlaying())
            return false;

        int curSec = getCurSecond();
        Logger.i(TAG, "curSec: " + curSec);
        // Both ends are inclusive: 06:00:00 (21,600) still pauses, 06:00:01 does not, and 22:00:00
        // (79,200) pauses.
        if (curSec >= (22 * 60 * 60) || curSec <= (6 * 60 * 60)) {
            mPlayerService.pausePlay(false);
            mMMKVUtil.saveBoolean(KEY_REACH_TIME_SLOT_RESTRICTIONS, true);
            return true;
        }
        return false;
    }
}
