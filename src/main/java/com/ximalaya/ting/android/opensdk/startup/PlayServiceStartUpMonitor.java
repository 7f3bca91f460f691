/*
 * Times the player service start-up as a stage monitor and forwards every stage event to an
 * optional delegate. onStageBegin stamps the start time for the "PlayServiceStartUp" stage.
 * onstageEnd measures the elapsed uptime for that stage and for "HistoryHadSet", both from the
 * same stamp. It logs each duration and reports it when it exceeds three seconds. Volatile flags
 * latch each measurement, and setIsStarted can set or clear the start-up flag.
 */
package com.ximalaya.ting.android.opensdk.startup;

import android.os.SystemClock;

import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class PlayServiceStartUpMonitor implements IStageMonitor {

    private volatile boolean mIsStarted;
    private volatile boolean mIsHistoryHadSet;
    private IStageMonitor mStageMonitor;
    /**
     * Stored in uptime milliseconds, so deep sleep is not counted; it stays 0 until the start-up
     * stage begins.
     */
    private long mStartFromTime ;//很多不同的值，此值只记录播放器开始启动的时间点

    private PlayServiceStartUpMonitor() { }

    public static PlayServiceStartUpMonitor getInstance(){
        return HolderClass.instance;
    }

    /**
     * Setting this to true before the stage begins suppresses both the time stamp and the start-up
     * measurement.
     */
    public void setIsStarted(boolean isStarted) {
        this.mIsStarted = isStarted;
    }

    private static class HolderClass {
        private static final PlayServiceStartUpMonitor instance = new PlayServiceStartUpMonitor();
    }

    public void setStageMonitor(IStageMonitor stageMonitor) {
        mStageMonitor = stageMonitor;
    }

    @Override
    public void onStageBegin(String stageName) {
        if (!mIsStarted && "PlayServiceStartUp".equals(stageName)) {
            // A second begin before the matching end overwrites this stamp.
            mStartFromTime = SystemClock.uptimeMillis();
        }
        if (null == mStageMonitor){
            return;
        }
        mStageMonitor.onStageBegin(stageName);
    }

    @Override
    public void onstageEnd(String stageName) {
        if (!mIsStarted && "PlayServiceStartUp".equals(stageName)) {
            mIsStarted = true;

            long endTime = SystemClock.uptimeMillis();
            long censusTime = endTime - mStartFromTime;
            Logger.i("cf_test","playServiceStartTime:____" + censusTime);
            // For example, a begin at 10000 ms and an end at 13500 ms give 3500, which is above
            // 3000, so the duration is reported through CdnUtil.
            if(censusTime > 3*1000){
                CdnUtil.statToXDCSError("PlayServiceTimeRecord", "playServiceStartTime:____" + censusTime);
            }
        }

        if (!mIsHistoryHadSet && "HistoryHadSet".equals(stageName)) {
            mIsHistoryHadSet = true;

            long endTime = SystemClock.uptimeMillis();
            // Measured from the start-up stamp, not from a begin of its own; if PlayServiceStartUp
            // never began, mStartFromTime is 0 and the result is the whole uptime.
            long censusTime = endTime - mStartFromTime;
            Logger.i("cf_test","playHistorySetTime:____" + censusTime);
            if(censusTime > 3*1000){
                CdnUtil.statToXDCSError("PlayHistorySetTime", "playHistorySetTime:____" + censusTime);
            }
        }

        // The delegate is optional, and the timing above runs even without it.
        if (null == mStageMonitor){
            return;
        }
        mStageMonitor.onstageEnd(stageName);
    }
}
