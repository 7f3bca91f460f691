/*
 * Tracks a remaining ad-free listening budget in whole seconds, held in memory as limitTime and
 * persisted under LIMIT_TIME in the per-day UserOneDateMMKV store. Registered as a player status
 * listener in the play process, it opens a timing span with elapsedRealtime on start or progress
 * and closes it on pause, stop and other player events. Each close subtracts whole elapsed seconds
 * from limitTime. forceUpdateLimitTime then writes the new value through cutDownTime. When the
 * budget reaches zero, updateLimitTime unregisters the listener, clears the forward video model
 * and saves zero along with the FREE_TIME_IS_OVER flag.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.ad.AdLogger;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class FreeAdTimeManager implements IXmPlayerStatusListener {
    public static final String FREE_TIME_IS_OVER = "free_time_is_over";
    public static final String LAST_HINT_TIME = "last_hint_time";
    public static final String FREE_TIME_OVER_SHOW_TIPS = "free_time_over_show_tips";
    private static volatile FreeAdTimeManager mInstance;
    /**
     * elapsedRealtime at which the current playing span began; 0 means no span is open.
     */
    private long mLastStartTime;
    /**
     * Milliseconds under one second left over from earlier spans, added to the next span so
     * partial seconds are not lost.
     */
    private long errorDiff = 0;
    private int limitTime;
    /**
     * elapsedRealtime of the last persist by forceUpdateLimitTime, used to limit persisting during
     * progress to about every 5 seconds.
     */
    private long mLastSaveTime;

    /**
     * Set to true once getLimitTime has run in the player process, so later calls skip the process
     * check.
     */
    public static boolean isPlayProcess = false;

    public static final String LIMIT_TIME = "limit_time";
    public static final String EXPIRE_TIME = "expire_time";
    public static final String IS_HINT_LESSTHAN10 = "isHintLessThan10";

    private FreeAdTimeManager() {
    }

    /**
     * Only unregisters the listener; the instance and its in-memory budget stay.
     */
    public static void release() {
        if (mInstance != null) {
            XmPlayerService.removePlayerStatusListenerOnPlayProcess(mInstance);
        }
    }

    public void init() {
        Context appContext = MainApplication.getMyApplicationContext();
        // The listener is registered only when some budget remains, so a zero budget measures
        // nothing.
        limitTime = getLimitTime(appContext);
        if (limitTime > 0) {
            addPlayerStatus(appContext);
        }
    }

    /**
     * Saves the value even when no instance exists yet. With an instance, a positive value starts
     * listening, and zero or less clears the forward video model and stops listening.
     */
    public static void updateLimitTime(Context context, int limitTime) {
        if (mInstance != null) {
            mInstance.limitTime = limitTime;
            if (limitTime > 0) {
                mInstance.addPlayerStatus(context);
            } else {
                XmAdsManager.getInstance(context).uploadForwardVideoModel(context, null);
                XmPlayerService.removePlayerStatusListenerOnPlayProcess(mInstance);
            }
        }
        saveLimitTimeToMMKV(context, limitTime);
    }

    private static void saveLimitTimeToMMKV(Context context, int limitTime) {
        // A zero or negative budget also raises FREE_TIME_IS_OVER; the limit itself is stored in
        // every case.
        if(limitTime<=0){
            UserOneDateMMKV.saveOneDateValue(context,FREE_TIME_IS_OVER,true);
        }
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("FreeAdTimeManager : saveLimitTimeToMMKV " + limitTime
                    + "   " + Log.getStackTraceString(new Throwable()));
        }
        UserOneDateMMKV.saveOneDateValue(context, LIMIT_TIME, limitTime);
    }

    private void addPlayerStatus(Context context) {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(mInstance);
        // If playback is already running at registration, a span starts now so time before the
        // next onPlayStart is still counted.
        if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().isPlaying()) {
            mLastStartTime = SystemClock.elapsedRealtime();
        }
    }

    public static int getLimitTime(Context context) {

        // Outside the player process the value comes from XmPlayerManager rather than from local
        // storage.
        if (!isPlayProcess && !BaseUtil.isPlayerProcess(context)) {

            return XmPlayerManager.getInstance(context).getLimitTime();
        }
        isPlayProcess = true;
        long currentTime=System.currentTimeMillis();
        // With no stored expire time the default 0 makes the difference positive, so the budget
        // counts as expired and becomes 0.
        long expireTime=UserOneDateMMKV.getOneDateValue(context, EXPIRE_TIME, 0L);
        long isExpireTime=currentTime-expireTime;
        if(isExpireTime>0){
            if(mInstance!=null){
                mInstance.limitTime=0;
            }
            UserOneDateMMKV.saveOneDateValue(context,LIMIT_TIME,0);
            return 0;
        }
        // A positive in-memory value takes priority over the stored one, which may lag by up to
        // one persist interval.
        if (mInstance != null && mInstance.limitTime > 0) {
            return mInstance.limitTime;
        } else {
            return UserOneDateMMKV.getOneDateValue(context, LIMIT_TIME, 0);
        }
    }

    /**
     * Subtracts offset from the stored limit and clamps at 0; for example stored 300 with offset
     * 12 saves 288. A stored 0 is left as it is.
     */
    private static void cutDownTime(Context context, int offset) {
        Integer limit = UserOneDateMMKV.getOneDateValue(context, LIMIT_TIME, 0);
        if (null == limit) {
            return;
        }
        if(limit==0){
            return;
        }
        Integer newLimit = limit - offset;
        if (newLimit < 0) {
            newLimit = 0;
        }
        saveLimitTimeToMMKV(context, newLimit);
    }

    public static FreeAdTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (FreeAdTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new FreeAdTimeManager();
                }
            }
        }
        return mInstance;
    }

    private void saveDurationOnStateChange() {
        if (mLastStartTime > 0) {
            long now = SystemClock.elapsedRealtime();
            long diff = now - mLastStartTime;

            // The carried sub-second remainder joins this span; for example a 2350 ms span plus
            // 800 ms carried gives 3150, so 3 seconds are deducted and 150 ms is carried.
            diff += errorDiff;
            if (diff < 1000) {
                // Under one second nothing is deducted and the whole amount, including earlier
                // carry, is kept for the next span.
                errorDiff = diff;
                mLastStartTime = 0;
                return;
            } else if (diff > 60000) {
                //时间跨度太大算异常时间
                mLastStartTime = SystemClock.elapsedRealtime();
                return;
            }
            errorDiff = (diff % 1000);
            //扣除已播放的整秒数
            limitTime -= (diff / 1000);
            AdLogger.log("FreeAdTimeManager : saveDurationOnStateChange " + limitTime + "   " + errorDiff + "  " + (diff / 1000));
            mLastStartTime = 0;
            // Reaching zero triggers updateLimitTime, which unregisters this listener and marks
            // the free time as over.
            if (limitTime <= 0) {
                limitTime = 0;
                updateLimitTime(MainApplication.getMyApplicationContext(), 0);
            }
        }
    }

    @Override
    public void onPlayStart() {
        mLastStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPlayPause() {
        saveDurationOnStateChange();
        forceUpdateLimitTime();
    }

    @Override
    public void onPlayStop() {
        saveDurationOnStateChange();
        forceUpdateLimitTime();
    }

    @Override
    public void onSoundPlayComplete() {
        saveDurationOnStateChange();
    }

    @Override
    public void onSoundPrepared() {
        saveDurationOnStateChange();
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        saveDurationOnStateChange();
    }

    @Override
    public void onBufferingStart() {

        // Buffering closes a span only when the service exists and is not playing; otherwise the
        // span keeps running.
        if (XmPlayerService.getPlayerSrvice() == null || XmPlayerService.getPlayerSrvice().isPlaying()) {
            return;
        }

        saveDurationOnStateChange();
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int position) {
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        // Returning false leaves the error for other handlers.
        saveDurationOnStateChange();
        return false;
    }

    //距上次保存超过5秒才写入一次
    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Each progress tick closes the span and then reopens it at the end, so every tick
        // measures only the time since the previous tick and stays within the 60-second cap.
        saveDurationOnStateChange();
        if (SystemClock.elapsedRealtime() - mLastSaveTime > 5000 && limitTime > 0) {
            forceUpdateLimitTime();
        }
        mLastStartTime = SystemClock.elapsedRealtime();
    }

    private void forceUpdateLimitTime() {
        mLastSaveTime = SystemClock.elapsedRealtime();
        Context context = MainApplication.getMyApplicationContext();
        // The offset is stored minus in-memory, so cutDownTime writes the in-memory value; stored
        // 300 and in-memory 288 give an offset of 12 and save 288.
        int currLimit = UserOneDateMMKV.getOneDateValue(MainApplication.getMyApplicationContext(), LIMIT_TIME, 0);
        cutDownTime(context, currLimit - limitTime);
    }

    public static boolean hasForwardVideo() {
        Context context = MainApplication.getMyApplicationContext();
        // True only when the budget is used up and the player has at least one forward ad.
        return getLimitTime(context) <= 0 && !ToolUtil.isEmptyCollects(XmPlayerManager.getInstance(context).getForwardAdvertis());
    }
}
