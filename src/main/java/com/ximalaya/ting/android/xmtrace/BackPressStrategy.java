package com.ximalaya.ting.android.xmtrace;

/**
 * Back-pressure of the trace uploads, as the trace server asks in its answers: an on/off switch,
 * a delay after each upload and a cap on uploads per delay window; failures back off.
 */
public class BackPressStrategy {

    /** Answer header carrying the upload switch ("0" off). */
    public static final String UBT_SWITCH = "ubt.switch";

    private static final BackPressStrategy INSTANCE = new BackPressStrategy();
    private static final long FAIL_BACKOFF_MS = 60 * 1000L;

    private volatile boolean mUpOpen = true;
    private volatile long mLastUpSuccTime;
    private volatile long mLastUpFailTime;
    private volatile int mNextDelaySeconds;
    private volatile int mMaxUpNum;
    private int mUpCountInWindow;

    public static BackPressStrategy getInstance() {
        return INSTANCE;
    }

    /** Whether an upload may go now. */
    public synchronized boolean canUp() {
        if (!mUpOpen) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (mLastUpFailTime > mLastUpSuccTime && now - mLastUpFailTime < FAIL_BACKOFF_MS) {
            return false;
        }
        if (mNextDelaySeconds > 0 && now - mLastUpSuccTime < mNextDelaySeconds * 1000L) {
            if (mMaxUpNum <= 0 || mUpCountInWindow >= mMaxUpNum) {
                return false;
            }
            mUpCountInWindow++;
        }
        return true;
    }

    public void setUpSwitch(String upSwitch) {
        mUpOpen = !"0".equals(upSwitch);
    }

    public synchronized void setLastUpSuccTime(long time) {
        mLastUpSuccTime = time;
        mUpCountInWindow = 0;
    }

    public void setLastUpFailTime(long time) {
        mLastUpFailTime = time;
    }

    public void setNextDelay(int seconds) {
        mNextDelaySeconds = Math.max(0, seconds);
    }

    public void setMaxUpNum(int maxUpNum) {
        mMaxUpNum = Math.max(0, maxUpNum);
    }
}
