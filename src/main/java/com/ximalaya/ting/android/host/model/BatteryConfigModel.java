package com.ximalaya.ting.android.host.model;

/**
 * Battery Special Configuration Model
 */
public class BatteryConfigModel {

    // Delay before watching the next child thread loop
    public long loopTaskWatchDelayTimeMs = 1L;
    // Loop check interval while in the foreground
    public long foregroundLoopCheckTimeMs = 2 * 60 * 1000;
    // Loop check interval while in the background
    public long backgroundLoopCheckTimeMs = 1 * 60 * 1000;

    // Jiffies limit for watching foreground threads
    public int fgThreadWatchingLimitJiffies = 2000;
    // Jiffies limit for watching background threads
    public int bgThreadWatchingLimitJiffies = 2000;
    // Running time of the foreground thread watching, in minutes
    public int fgThreadWatchingRunningMinute = 2;
    // Running time of the background thread watching, in minutes
    public int bgThreadWatchingRunningMinute = 2;
    // Interval before the next thread watching loop
    public int threadWatchNextLoopDurationMs = 30 * 1000;


    // 允许foreground模式的开关, 关闭后foreground不做压缩线程调度
    public boolean isForegroundModeEnabled = true;

    // 允许background模式的开关, 关闭后background不做压缩线程调度
    public boolean isBackgroundModeEnabled = false;

    /**
     * Prints every field; new fields need adding here. With the defaults,
     * foregroundLoopCheckTimeMs prints 120000 (2 min) and backgroundLoopCheckTimeMs 60000 (1 min).
     * threadWatchNextLoopDurationMs prints 30000 (30 s).
     */
    @Override
    public String toString() {
        return "BatteryConfigModel{" +
                "loopTaskWatchDelayTimeMs=" + loopTaskWatchDelayTimeMs +
                ", foregroundLoopCheckTimeMs=" + foregroundLoopCheckTimeMs +
                ", backgroundLoopCheckTimeMs=" + backgroundLoopCheckTimeMs +
                ", fgThreadWatchingLimitJiffies=" + fgThreadWatchingLimitJiffies +
                ", bgThreadWatchingLimitJiffies=" + bgThreadWatchingLimitJiffies +
                ", fgThreadWatchingRunningMinute=" + fgThreadWatchingRunningMinute +
                ", bgThreadWatchingRunningMinute=" + bgThreadWatchingRunningMinute +
                ", threadWatchNextLoopDurationMs=" + threadWatchNextLoopDurationMs +
                ", isForegroundModeEnabled=" + isForegroundModeEnabled +
                ", isBackgroundModeEnabled=" + isBackgroundModeEnabled +
                '}';
    }
}
