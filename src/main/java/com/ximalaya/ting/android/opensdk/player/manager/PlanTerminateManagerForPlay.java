/*
 * Sleep-timer logic for playback: one shared instance, built on first getInstance, listens to
 * player status events and ends playback after a span of time or after a number of tracks. Time
 * timers run a one-thread scheduled task that ticks each second toward an absolute deadline.
 * Track-count timers are driven by the player callbacks: they count down on each completed sound,
 * rebuild upcoming track durations on each switch and recompute the remaining time on each
 * progress tick. Both paths share mType, mLeftTime, mLeftSeries and mSeriesTime, written from the
 * executor thread and from the callbacks, and report through the single registered
 * IXmPlanTerminateListener. Both start methods cancel the previous plan first, and in sleepy mode
 * a time timer that would end mid-track becomes a stop at the end of that track.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 播放界面定时相关逻辑管理
 */
public class PlanTerminateManagerForPlay implements IXmPlayerStatusListener {
    private static final String TAG = "PlanTerminateManager";
    /**
     * Receives every notification; each notify method checks it for null first, so the manager
     * also runs with no listener set.
     */
    private IXmPlanTerminateListener mPlanTerminateListener;

    /**
     * Chosen by setModeForPlay; it only changes what happens at the deadline and whether a time
     * timer is turned into a stop at the end of the current track.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SLEEPY = 1;

    /**
     * Values of mType and mLastType. Minute options equal their own number of minutes, so any
     * value above TIMER_NEXT_10 is a minute timer; TIMER_NONE is idle, TIMER_STOP means a timer
     * has just ended playback, TIMER_CUSTOM is an arbitrary duration, and TIMER_CONTINUE_PLAYING
     * marks sleepy mode letting the current track run past the deadline.
     */
    public static final int TIMER_CONTINUE_PLAYING = -3;
    public static final int TIMER_NONE = -1;
    public static final int TIMER_STOP = 0;
    public static final int TIMER_CUSTOM = -2;
    public static final int TIMER_10_MIN = 10;
    public static final int TIMER_15_MIN = 15;
    public static final int TIMER_20_MIN = 20;
    public static final int TIMER_30_MIN = 30;
    public static final int TIMER_45_MIN = 45;
    public static final int TIMER_60_MIN = 60;
    public static final int TIMER_90_MIN = 90;

    /**
     * Track-count options. Each value except TIMER_NEXT_10 also equals the number of tracks played
     * including the current one, so TIMER_NEXT_3 means 4 tracks; TIMER_NEXT_10 is mapped to a
     * count of 10 in startTimerForPlay.
     */
    public static final int TIMER_CURRENT = 1;
    public static final int TIMER_NEXT = 2;
    public static final int TIMER_NEXT_2 = 3;
    public static final int TIMER_NEXT_3 = 4;
    public static final int TIMER_NEXT_5 = 5;
    public static final int TIMER_NEXT_10 = 6;

    /**
     * Durations of the tracks queued after the current one, index 0 being the next track; with
     * mLeftSeries tracks left only the first mLeftSeries - 1 slots are summed.
     */
    private final long[] mSeriesTime = new long[9]; // 最多支持10集，单位毫秒.
    /**
     * Counts the current track, so 1 means stop after this track and 0 means no track-count timer
     * is active.
     */
    private int mLeftSeries; // 剩余集数
    private long mLeftTime; // 剩余时间(毫秒)
    /**
     * Absolute wall-clock deadline in milliseconds, read by the ticking task on each run.
     */
    private long mDstTime;
    private int mLeftMin;

    private int mMode = MODE_NORMAL;
    /**
     * Current state; isTimingForPlay treats every value other than TIMER_NONE and TIMER_STOP as
     * running, including TIMER_CONTINUE_PLAYING.
     */
    private int mType = TIMER_NONE;
    /**
     * Last option started; cancelPlan leaves it untouched, so it survives cancellation and timeout
     * for the continue prompt.
     */
    private int mLastType = TIMER_NONE;
    private int mCustomTime = -1; // 自定义时间，单位分钟
    /**
     * Set to 1 by both start methods and read through getPlayTimesForPlay.
     */
    private int mPlayTimes = 0; // 定时开启后，是否或播放了一段时长
    private ScheduledThreadPoolExecutor mService;
    private ScheduledFuture<?> mTask;
    /**
     * Cleared whenever a timer is set and stamped with the current time in notifyOnTimeout.
     */
    private long mPlanStopTimeStamp; // 时间定时任务停止播放的时间戳
    /**
     * Set when sleepy mode switched a time timer to stop at the end of the track; read and cleared
     * when the deadline passes, choosing TIMER_CONTINUE_PLAYING over TIMER_STOP.
     */
    private boolean mShouldContinuePlayAfterTimeout;

    private PlanTerminateManagerForPlay() {
        // Runs once, through Holder; releaseForPlay removes this registration.
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
    }

    public void setPlanTerminateListener(IXmPlanTerminateListener aiPlayerPlanTerminateOnPlayer) {
        mPlanTerminateListener = aiPlayerPlanTerminateOnPlayer;
    }

    /**
     * 获取继续播放的显示内容
     */
    public String getContinueStrForPlay() {
        // Minute timers are the only values above TIMER_NEXT_10, so 45 gives "45分钟"; custom timers
        // show the whole minutes in mCustomTime; track-count options show their track count, with
        // TIMER_NEXT_10 (6) printed as 10; NONE, STOP and CONTINUE_PLAYING give an empty string.
        if (mLastType > TIMER_NEXT_10) {
            return mLastType + "分钟";
        } else if (mLastType == TIMER_CUSTOM) {
            return mCustomTime + "分钟";
        } else if (mLastType == TIMER_CURRENT || mLastType == TIMER_NEXT || mLastType == TIMER_NEXT_2 ||
                mLastType == TIMER_NEXT_3 || mLastType == TIMER_NEXT_5 || mLastType == TIMER_NEXT_10) {
            return (mLastType == TIMER_NEXT_10 ? 10 : mLastType) + "首";
        }
        return "";
    }

    /**
     * 获取上一次停止播放时候的定时别和时间
     */
    public int[] getLastPlanTerminateTypeForPlay() {
        // Returns null for every last type below TIMER_CURRENT except a custom timer of at least
        // one whole minute; a 30-second custom timer stores mCustomTime 0 and so returns null. For
        // other types the second element is the minutes of an earlier custom timer, or -1 if none
        // was set.
        if (mLastType < TIMER_CURRENT && (mLastType != TIMER_CUSTOM || mCustomTime <= 0)) {
            return null;
        }
        return new int[]{mLastType, mCustomTime};
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onPlayStart() {
        // A timer that ended playback leaves mType at TIMER_STOP; when playback starts again the
        // state drops to TIMER_NONE so it no longer reports as stopped.
        if (isTimerStoppedForPlay()) {
            resetForPlay();
        }
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {
        // Track-count timers move one track closer here; time timers have mLeftSeries 0, so
        // countDownForPlay returns at once for them.
        if (isTimingForPlay()) {
            countDownForPlay();
        }
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // Compares the last remaining time from the ticking task with the new track's length,
        // which can turn a sleepy-mode time timer into a stop at the end of this track.
        setPauseOnCompleteForSleepyModeIfNeeded(curModel, mLeftTime);
        // 播放下一首的时候，需要重新设置集数为准
        if (mType >= TIMER_CURRENT && mType <= TIMER_NEXT_10) {
            // Re-runs the duration lookup from the new current index with the count still left.
            // Only counts 1 to 5 and 10 are refilled; for 6 to 9 setSeriesTimeout just stores the
            // count, and the array keeps the shift done by countDownForPlay.
            setSeriesTimeout(mLeftSeries);
        }
    }

    // 睡眠模式下，当剩余时长不足以播完本集的时候，设置为播放完本集后停止播放
    private boolean setPauseOnCompleteForSleepyModeIfNeeded(PlayableModel curModel, long leftTime) {
        // Requires sleepy mode, a Track model and a running player service.
        if (mMode == MODE_SLEEPY && curModel instanceof Track && XmPlayerService.getPlayerSrvice() != null) {
            // Applies only to minute and custom timers. The rest of the track is the track's
            // getDuration times 1000 minus the position: with 300000 ms left, a track of 1800 at
            // position 600000 has 1200000 remaining, so the timer becomes a stop after this track.
            if ((mType > TIMER_NEXT_10 || mType == TIMER_CUSTOM) && leftTime < (long) (((Track) curModel).getDuration() * 1000) -
                    XmPlayerService.getPlayerSrvice().getPlayCurrPosition()) {

                Logger.i(TAG, "哄睡模式：剩余时长不足本集时长，设置为本集后停止播放");
                // -1 is the argument notifyOnLeftSeriesChanged also passes when one track remains,
                // logged there as closing after this track. Returning true makes setTimeout skip
                // handing the deadline to the player.
                XmPlayerService.getPlayerSrvice().pausePlayInMillis(-1);
                mShouldContinuePlayAfterTimeout = true;
                return true;
            }
        }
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
        if (isTimingForPlay()) {
            // 继续播放状态下，本集剩余不足1秒时视为定时结束
            if (mType == TIMER_CONTINUE_PLAYING && duration - currPos < 1000) {
                mType = TIMER_STOP;
            }
            // 序列集数模式下
            if (mLeftSeries != 0) {
                // Track-count timers have no ticking task, so their remaining time is recomputed
                // from each progress report.
                mLeftTime = generateSeriesTime(currPos, duration);
                notifyOnLeftTimeChanged((int) (mLeftTime / 1000));
            }
        }
    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    /**
     * Remaining time of a track-count timer: the rest of the current track plus the first
     * mLeftSeries - 1 upcoming durations. With 3 tracks left, duration 200000, position 50000 and
     * slots 180000 and 240000, the result is 150000 + 420000 = 570000. A count of 1, or any count
     * outside 2 to 10, adds nothing.
     */
    private int generateSeriesTime(int currPos, int duration) {
        // 当前集的剩余时长
        int res = duration - currPos;

        if (mLeftSeries == 10) {
            res += (mSeriesTime[8] + mSeriesTime[7] + mSeriesTime[6] + mSeriesTime[5] + mSeriesTime[4] +
                    mSeriesTime[3] + mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 9) {
            res += (mSeriesTime[7] + mSeriesTime[6] + mSeriesTime[5] + mSeriesTime[4] +
                    mSeriesTime[3] + mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 8) {
            res += (mSeriesTime[6] + mSeriesTime[5] + mSeriesTime[4] +
                    mSeriesTime[3] + mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 7) {
            res += (mSeriesTime[5] + mSeriesTime[4] +
                    mSeriesTime[3] + mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 6) {
            res += (mSeriesTime[4] + mSeriesTime[3] +
                    mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 5) {
            res += (mSeriesTime[3] +
                    mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 4) {
            res += (mSeriesTime[2] +
                    mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 3) {
            res += (mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 2) {
            res += (mSeriesTime[0]);
        }

        return res;
    }


    private static class Holder {
        /**
         * Built when getInstance first touches Holder, which also registers the instance as a
         * status listener.
         */
        static PlanTerminateManagerForPlay sManager = new PlanTerminateManagerForPlay();
    }

    /**
     * 设置哄睡模式
     */
    public void setModeForPlay(int mode) {
        // A running timer sees the new mode only at its next check: a deadline tick, a sound
        // switch or a new setTimeout.
        mMode = mode;
    }

    public static PlanTerminateManagerForPlay getInstance() {
        return Holder.sManager;
    }

    private void initService() {
        // A single worker thread, created again after releaseForPlay has shut it down.
        if (mService == null || mService.isShutdown()) {
            mService = new ScheduledThreadPoolExecutor(1,
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "PlayFragmentManageTimerThread");
                        }
                    });
        }
    }

    public void startTimerForPlay(int min) {
        // Drops any running plan without calling onCancel, clearing the task and series state
        // before the new plan is set up.
        cancelPlan(false, false);
        mLastType = min;
        setType(min);
        mPlayTimes = 1;
        // Minute cases convert to milliseconds, e.g. 45 becomes 2700000; track-count cases pass
        // their value as the count.
        switch (min) {
            case TIMER_10_MIN:
                setTimeout(10 * 60 * 1000);
                break;
            case TIMER_15_MIN:
                setTimeout(15 * 60 * 1000);
                break;
            case TIMER_20_MIN:
                setTimeout(20 * 60 * 1000);
                break;
            case TIMER_30_MIN:
                setTimeout(30 * 60 * 1000);
                break;
            case TIMER_45_MIN:
                setTimeout(45 * 60 * 1000);
                break;
            case TIMER_60_MIN:
                setTimeout(60 * 60 * 1000);
                break;
            case TIMER_90_MIN:
                setTimeout(90 * 60 * 1000);
                break;
            case TIMER_CURRENT:
                setSeriesTimeout(TIMER_CURRENT);
                break;
            case TIMER_NEXT:
                setSeriesTimeout(TIMER_NEXT);
                break;
            case TIMER_NEXT_2:
                setSeriesTimeout(TIMER_NEXT_2);
                break;
            case TIMER_NEXT_3:
                setSeriesTimeout(TIMER_NEXT_3);
                break;
            case TIMER_NEXT_5:
                setSeriesTimeout(TIMER_NEXT_5);
                break;
            case TIMER_NEXT_10:
                // TIMER_NEXT_10 is 6, so the count of 10 is passed explicitly, matching case 10 in
                // setSeriesTimeout.
                setSeriesTimeout(10);
                break;
            default:
                // Values that are not start options (TIMER_NONE, TIMER_STOP, TIMER_CUSTOM,
                // TIMER_CONTINUE_PLAYING or unknown) fire onTimeout at once, with mType already
                // set to that value.
                notifyOnTimeout();
                break;
        }
    }

    /**
     * 设置自定义定时
     */
    public void startCustomTimerForPlay(long leftTime) {
        cancelPlan(false, false);
        setType(TIMER_CUSTOM);
        mLastType = TIMER_CUSTOM;
        // Whole minutes rounded down: 5400000 ms gives 90, 90000 ms gives 1.
        mCustomTime = (int) (leftTime / 60L / 1000L);
        setTimeout(leftTime);
        mPlayTimes = 1;
    }


    public int getPlayTimesForPlay() {
        return mPlayTimes;
    }

    public void countDownForPlay() {
        // Does nothing unless a track-count timer is active.
        if (mLeftSeries == 0) {
            return;
        }

        // Reaching 0 ends the timer and notifies timeout; otherwise the durations shift one slot
        // left so index 0 is again the track after the new current one, e.g. [a, b, c, ...]
        // becomes [b, c, ...], and slot 8 keeps its value.
        mLeftSeries--;

        if (mLeftSeries == 0) {
            setType(TIMER_STOP);
            notifyOnTimeout();
        } else {
            mSeriesTime[0] = mSeriesTime[1];
            mSeriesTime[1] = mSeriesTime[2];
            mSeriesTime[2] = mSeriesTime[3];
            mSeriesTime[3] = mSeriesTime[4];
            mSeriesTime[4] = mSeriesTime[5];
            mSeriesTime[5] = mSeriesTime[6];
            mSeriesTime[6] = mSeriesTime[7];
            mSeriesTime[7] = mSeriesTime[8];
            notifyOnLeftSeriesChanged(mLeftSeries);
        }
    }

    public boolean isTimingForPlay() {
        // True for minute, custom and track-count timers and for TIMER_CONTINUE_PLAYING.
        return mType != TIMER_NONE && mType != TIMER_STOP;
    }

    public boolean isTimerStoppedForPlay() {
        return mType == TIMER_STOP;
    }

    public boolean isTimerContinuePlayingForPlay() {
        return mType == TIMER_CONTINUE_PLAYING;
    }

    public int getTimerTypeForPlay() {
        return mType;
    }

    public void resetForPlay() {
        // Only the state changes; the task, series count and any pause handed to the player stay
        // as they were.
        setType(TIMER_NONE);
    }

    public long getLeftTimeForPlay() {
        return mLeftTime;
    }

    public int getLeftSeriesForPlay() {
        return mLeftSeries;
    }

    public void releaseForPlay() {
        if (mService != null && !mService.isShutdown()) {
            // shutdown stops new tasks, the zero-length awaitTermination returns at once, and
            // shutdownNow then interrupts a running tick; the next setTimeout builds a new
            // executor through initService.
            mService.shutdown();
            try {
                mService.awaitTermination(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mService.shutdownNow();
            mService = null;
        }
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }


    private void setTimeout(final long timeout) {
        Logger.i(TAG, "设置时间定时关闭：" + timeout);
        mPlanStopTimeStamp = 0;
        // The deadline is absolute, so the remaining time stays correct even if ticks run late.
        mDstTime = System.currentTimeMillis() + timeout;

        initService();
        // 初始化时间定时任务
        mTask = mService.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                long timeInterval = mDstTime - System.currentTimeMillis();
                if (timeInterval <= 0) {
                    // Normal mode pauses at once and goes through cancelPlan with a callback and
                    // TIMER_STOP, so the listener gets onCancel followed by onTimeout(TIMER_STOP);
                    // cancelPlan also cancels this task.
                    if (mMode == MODE_NORMAL) {
                        if (XmPlayerService.getPlayerSrvice() != null) {
                            XmPlayerService.getPlayerSrvice().pausePlay(true);
                        }
                        cancelPlan(true, true);
                        notifyOnTimeout();
                    } else if (mMode == MODE_SLEEPY) {
                        // Sleepy mode does not pause here; the pause was already handed to the
                        // player, at the deadline or at the end of the track. The task cancels
                        // itself after notifying.
                        Logger.i(TAG, "睡眠模式取消定时关闭");
                        if (mShouldContinuePlayAfterTimeout) {
                            setType(TIMER_CONTINUE_PLAYING);
                        } else {
                            setType(TIMER_STOP);
                        }
                        mShouldContinuePlayAfterTimeout = false;
                        mLeftSeries = 0;
                        Arrays.fill(mSeriesTime, 0);
                        notifyOnTimeout();
                        if (mTask != null) {
                            mTask.cancel(true);
                            mTask = null;
                        }
                    }
                }
                else {
                    // Reported in whole seconds rounded down, e.g. 90500 ms left gives 90.
                    mLeftTime = mDstTime - System.currentTimeMillis();
                    notifyOnLeftTimeChanged((int) (mLeftTime / 1000));
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
        // Without a player service only the countdown runs.
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }
        // 定时模式生效
        if (!setPauseOnCompleteForSleepyModeIfNeeded(XmPlayerService.getPlayerSrvice().getCurrPlayModel(), timeout)) {
            XmPlayerService.getPlayerSrvice().pausePlayInMillis(mDstTime);
        }
    }

    private void setSeriesTimeout(int num) {
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }

        // In random order the next tracks are unknown, so only the current-track option is
        // accepted; other counts leave the state unchanged.
        if (XmPlayerService.getPlayerSrvice().getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM
                && num != TIMER_CURRENT) {
            return;
        }
        // Stored before the fill helpers, because fillListSeriesTime reads it, and list mode may
        // lower it when the list ends first.
        mLeftSeries = num;
        switch (num) {
            case TIMER_CURRENT:
                break;
            case TIMER_NEXT:
                handleDouble();
                break;
            case TIMER_NEXT_2:
                handleTriple();
                break;
            case TIMER_NEXT_3:
                handleForth();
                break;
            case TIMER_NEXT_5:
                handleFive();
                break;
            case 10:
                handleTen();
                break;
            default:
                return;
        }

        // In list mode an empty list sets the count to 0, which stops the timer right away.
        if (mLeftSeries == 0) {
            setType(TIMER_STOP);
        }

        Logger.i(TAG, "设置集数定时关闭：" + mLeftSeries);
        // Remaining time is only computed for Track models; the count is reported either way, and
        // a count of 1 asks the player to pause at the end of this track.
        if (XmPlayerService.getPlayerSrvice().getCurrPlayModel() instanceof Track) {
            mLeftTime = generateSeriesTime(XmPlayerService.
                    getPlayerSrvice().getPlayCurrPosition(), XmPlayerService.getPlayerSrvice().getDuration());
            // 通知一次播放时间
            notifyOnLeftTimeChanged((int) (mLeftTime / 1000));
        }
        mPlanStopTimeStamp = 0;
        notifyOnLeftSeriesChanged(mLeftSeries);
    }

    /**
     * Fills the nine upcoming slots of a ten-track timer according to the play mode.
     */
    private void handleTen() {
        XmPlayerService xmPlayer = XmPlayerService.getPlayerSrvice();
        if (xmPlayer == null) {
            return;
        }
        XmPlayListControl.PlayMode playMode = xmPlayer.getPlayMode();
        int duration = xmPlayer.getDuration();
        int currIndex = xmPlayer.getCurrIndex();
        int playListSize = xmPlayer.getPlayListSize();
        Track track;

        switch (playMode) {
            case PLAY_MODEL_LIST:
                fillListSeriesTime(xmPlayer, currIndex, playListSize);
                break;
            case PLAY_MODEL_LIST_LOOP:
                if (playListSize == 0) {
                    return;
                }
                // Loop mode wraps with modulo: list size 4 at index 2 gives indexes 3, 0, 1, 2, 3,
                // ... for slots 0 to 8; a null track leaves its slot unchanged.
                track = xmPlayer.getTrack((currIndex + 1) % playListSize);
                if (track != null) {
                    mSeriesTime[0] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 2) % playListSize);
                if (track != null) {
                    mSeriesTime[1] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 3) % playListSize);
                if (track != null) {
                    mSeriesTime[2] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 4) % playListSize);
                if (track != null) {
                    mSeriesTime[3] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 5) % playListSize);
                if (track != null) {
                    mSeriesTime[4] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 6) % playListSize);
                if (track != null) {
                    mSeriesTime[5] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 7) % playListSize);
                if (track != null) {
                    mSeriesTime[6] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 8) % playListSize);
                if (track != null) {
                    mSeriesTime[7] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 9) % playListSize);
                if (track != null) {
                    mSeriesTime[8] = (track.getDuration() * 1000);
                }
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                // Single loop repeats the current track, so every slot takes the player's
                // getDuration value, the same unit setSeriesTimeout pairs with positions in
                // generateSeriesTime.
                mSeriesTime[0] = (duration);
                mSeriesTime[1] = (duration);
                mSeriesTime[2] = (duration);
                mSeriesTime[3] = (duration);
                mSeriesTime[4] = (duration);
                mSeriesTime[5] = (duration);
                mSeriesTime[6] = (duration);
                mSeriesTime[7] = (duration);
                mSeriesTime[8] = (duration);
                break;
            // Random fills nothing; setSeriesTimeout rejects counts above 1 in that mode before
            // reaching here.
            case PLAY_MODEL_RANDOM:
                break;
        }
    }

    /**
     * Same as handleTen for five tracks: four upcoming slots.
     */
    private void handleFive() {
        XmPlayerService xmPlayer = XmPlayerService.getPlayerSrvice();
        if (xmPlayer == null) {
            return;
        }
        XmPlayListControl.PlayMode playMode = xmPlayer.getPlayMode();
        int duration = xmPlayer.getDuration();
        int currIndex = xmPlayer.getCurrIndex();
        int playListSize = xmPlayer.getPlayListSize();
        Track track;

        switch (playMode) {
            case PLAY_MODEL_LIST:
                fillListSeriesTime(xmPlayer, currIndex, playListSize);
                break;
            case PLAY_MODEL_LIST_LOOP:
                if (playListSize == 0) {
                    return;
                }
                track = xmPlayer.getTrack((currIndex + 1) % playListSize);
                if (track != null) {
                    mSeriesTime[0] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 2) % playListSize);
                if (track != null) {
                    mSeriesTime[1] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 3) % playListSize);
                if (track != null) {
                    mSeriesTime[2] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 4) % playListSize);
                if (track != null) {
                    mSeriesTime[3] = (track.getDuration() * 1000);
                }
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                mSeriesTime[0] = (duration);
                mSeriesTime[1] = (duration);
                mSeriesTime[2] = (duration);
                mSeriesTime[3] = (duration);
                break;
            case PLAY_MODEL_RANDOM:
                break;
        }
    }

    /**
     * Same as handleTen for four tracks: three upcoming slots.
     */
    private void handleForth() {
        XmPlayerService xmPlayer = XmPlayerService.getPlayerSrvice();
        if (xmPlayer == null) {
            return;
        }
        XmPlayListControl.PlayMode playMode = xmPlayer.getPlayMode();
        int duration = xmPlayer.getDuration();
        int currIndex = xmPlayer.getCurrIndex();
        int playListSize = xmPlayer.getPlayListSize();
        Track track;

        switch (playMode) {
            case PLAY_MODEL_LIST:
                fillListSeriesTime(xmPlayer, currIndex, playListSize);
                break;
            case PLAY_MODEL_LIST_LOOP:
                if (playListSize == 0) {
                    return;
                }
                track = xmPlayer.getTrack((currIndex + 1) % playListSize);
                if (track != null) {
                    mSeriesTime[0] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 2) % playListSize);
                if (track != null) {
                    mSeriesTime[1] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 3) % playListSize);
                if (track != null) {
                    mSeriesTime[2] = (track.getDuration() * 1000);
                }
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                mSeriesTime[0] = (duration);
                mSeriesTime[1] = (duration);
                mSeriesTime[2] = (duration);
                break;
            case PLAY_MODEL_RANDOM:
                break;
        }
    }

    /**
     * Fills two slots for three tracks; in list mode it trims the count itself instead of using
     * fillListSeriesTime.
     */
    private void handleTriple() {
        XmPlayerService xmPlayer = XmPlayerService.getPlayerSrvice();
        if (xmPlayer == null) {
            return;
        }
        XmPlayListControl.PlayMode playMode = xmPlayer.getPlayMode();
        int duration = xmPlayer.getDuration();
        int currIndex = xmPlayer.getCurrIndex();
        int playListSize = xmPlayer.getPlayListSize();
        Track track;

        switch (playMode) {
            case PLAY_MODEL_LIST:
                // A list of 5 at index 3 keeps two tracks; at index 4 only one.
                if (playListSize == 0) {
                    mLeftSeries = 0;
                } else if (playListSize == 1) {
                    mLeftSeries = 1;
                } else {
                    if (currIndex == playListSize - 1) {
                        mLeftSeries = 1;
                    } else if (currIndex == playListSize - 2) {
                        mLeftSeries = 2;
                        track = xmPlayer.getTrack((currIndex + 1));
                        if (track != null) {
                            mSeriesTime[0] = (track.getDuration() * 1000);
                        }
                    } else {
                        track = xmPlayer.getTrack((currIndex + 1));
                        if (track != null) {
                            mSeriesTime[0] = (track.getDuration() * 1000);
                        }
                        track = xmPlayer.getTrack((currIndex + 2));
                        if (track != null) {
                            mSeriesTime[1] = (track.getDuration() * 1000);
                        }
                    }
                }

                break;
            case PLAY_MODEL_LIST_LOOP:
                if (playListSize == 0) {
                    return;
                }
                track = xmPlayer.getTrack((currIndex + 1) % playListSize);
                if (track != null) {
                    mSeriesTime[0] = (track.getDuration() * 1000);
                }
                track = xmPlayer.getTrack((currIndex + 2) % playListSize);
                if (track != null) {
                    mSeriesTime[1] = (track.getDuration() * 1000);
                }
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                mSeriesTime[0] = (duration);
                mSeriesTime[1] = (duration);
                break;
            case PLAY_MODEL_RANDOM:
                break;
        }
    }

    /**
     * Fills the single slot of a two-track timer.
     */
    private void handleDouble() {
        XmPlayerService xmPlayer = XmPlayerService.getPlayerSrvice();
        if (xmPlayer == null) {
            return;
        }
        XmPlayListControl.PlayMode playMode = xmPlayer.getPlayMode();
        int duration = xmPlayer.getDuration();
        int currIndex = xmPlayer.getCurrIndex();
        int index1;
        Track track;
        int playListSize = xmPlayer.getPlayListSize();
        switch (playMode) {
            case PLAY_MODEL_LIST:
                // In list mode the last track lowers the count to 1.
                if (currIndex == playListSize - 1) {
                    mLeftSeries = 1;
                } else {
                    track = xmPlayer.getTrack(currIndex + 1);
                    if (track != null) {
                        mSeriesTime[0] = (track.getDuration() * 1000);
                    }
                }
                break;
            case PLAY_MODEL_LIST_LOOP:
                index1 = currIndex + 1;
                // Loop mode wraps past the end to index 0.
                track = xmPlayer.getTrack(index1 >= playListSize ? 0 : index1);
                if (track != null) {
                    mSeriesTime[0] = (track.getDuration() * 1000);
                }
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                mSeriesTime[0] = (duration);
                break;
            case PLAY_MODEL_RANDOM:
                break;
        }
    }

    private void fillListSeriesTime(XmPlayerService xmPlayer, int currIndex, int playListSize) {
        if (playListSize == 0) {
            mLeftSeries = 0;
            return;
        }
        // Clamps the count to the tracks left from the current index, at least 1: count 10, size 6
        // and index 2 give min(10, 4) = 4, and slots 0 to 2 get tracks 3, 4 and 5.
        mLeftSeries = Math.max(1, Math.min(mLeftSeries, playListSize - currIndex));
        for (int i = 1; i < mLeftSeries; i++) {
            Track track = xmPlayer.getTrack(currIndex + i);
            if (track != null) {
                mSeriesTime[i - 1] = (track.getDuration() * 1000);
            }
        }
    }

    private void notifyOnLeftSeriesChanged(int leftSeries) {
        Logger.i(TAG, "剩余集数变化：" + leftSeries);
        // A count of 0 is left to the timeout path, so nothing is sent.
        if (leftSeries == 0) {
            return;
        }

        // One track left: the player is asked to pause when the current track completes.
        if (leftSeries == 1 && XmPlayerService.getPlayerSrvice() != null) {
            XmPlayerService.getPlayerSrvice().pausePlayInMillis(-1);
            Logger.i(TAG, "本集播完后关闭");
        }


        if (mPlanTerminateListener != null) {
            // The listener's methods declare RemoteException; it is printed and dropped so the
            // timer keeps running.
            try {
                mPlanTerminateListener.onLeftSeriesChanged(leftSeries, mType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyOnLeftTimeChanged(int secondes) {
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onLeftTimeChanged(secondes, mType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyOnTimeout() {
        mLeftMin = 0;
        mLeftTime = 0;
        Logger.i(TAG, "定时关闭触发");
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onTimeout(mType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Stamped after the listener returns, recording when the timer ended playback.
        mPlanStopTimeStamp = System.currentTimeMillis();
    }

    private void notifyOnCancel() {
        mLeftMin = 0;
        mLeftTime = 0;
        Logger.i(TAG, "定时关闭取消");
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onCancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void forceCancelForPlay() {
        // Ends the plan as idle (TIMER_NONE) and notifies onCancel.
        cancelPlan(true, false);
    }

    public void cancelPlan(boolean isCallBack, boolean isTimeout) {
        Logger.i(TAG, "取消定时关闭");
        // isTimeout picks TIMER_STOP, ended by the timer, over TIMER_NONE, ended by a caller;
        // mLastType is kept.
        setType(isTimeout ? TIMER_STOP : TIMER_NONE);

        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        if (XmPlayerService.getPlayerSrvice() != null) {
            // Passes 0 on the same call where setTimeout passes the deadline and the track-count
            // path passes -1.
            XmPlayerService.getPlayerSrvice().pausePlayInMillis(0);
        }

        mLeftSeries = 0;
        Arrays.fill(mSeriesTime, 0);
        if (isCallBack) {
            notifyOnCancel();
        }
    }

    private void setType(int type) {
        Logger.i(TAG, "状态转换：" + type);
        // Single entry point for state changes, logged for tracing.
        mType = type;
    }

    public boolean isSeriesType() {
        // Compares the option constants 1 to 6, not the remaining count.
        return mType >= TIMER_CURRENT && mType <= TIMER_NEXT_10;
    }

    public boolean isLastSeriesType() {
        return mLastType >= TIMER_CURRENT && mLastType <= TIMER_NEXT_10;
    }
}
