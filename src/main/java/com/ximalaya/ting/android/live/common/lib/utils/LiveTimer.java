/*
 * Runs a repeating tick on a Handler by posting itself as a Runnable and reposting on each run. It
 * counts whole seconds in mInitTime, either down or up, splits the value into day, hour, minute
 * and second fields of one shared TimerHolder, and passes that holder to onChanged, which a
 * subclass overrides. In simple mode it skips the counting and calls onChanged(null) every
 * mTimerUnit milliseconds. The start methods must run on the main thread, and stop ends the loop
 * by changing the state and clearing the pending callback.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.os.Handler;
import android.os.Looper;

public class LiveTimer implements Runnable {

    public final static String TAG = "LiveTimer";

    public final static int STATE_TIMING = 0;
    public final static int STATE_STOP = 1;
    public final static int STATE_PAUSE = 2;

    public final static int ONE_SECOND = 1000;

    public final static int TYPE_COUNT_DOWN = 0;
    public final static int TYPE_COUNT_UP = 1;

    /**
     * 是否只进行简单时间累加，仅设置一次起始时间之后不再进行时间相关数据的运算
     */
    private boolean mSimple;

    private int mTimerUnit = 1000;

    private String mName;

    /**
     * run reads this before every tick, and STATE_STOP or STATE_PAUSE ends the loop without
     * reposting.
     */
    public int mState;

    /**
     * Holds seconds, not milliseconds: the constructor and reSetInitTime divide their input by
     * ONE_SECOND, so 90500 ms becomes 90.
     */
    public long mInitTime;

    int mType = TYPE_COUNT_DOWN;

    /** 优先使用当前线程的Looper，没有时使用主线程 */
    public Handler mHandler;

    /**
     * A single instance is refilled on every tick, so a listener that keeps the reference sees it
     * change on later ticks.
     */
    private TimerHolder mTimerHolder;

    public static class TimerHolder {
        public long year;
        public long day;
        public long hour;
        public long minute;
        public long second;
        public long time;
    }

    /**
     *
     * @param simple    是否开启一个简单累加计时器，true为开启
     * @param timerUnit 自定义的时间间隔
     * @param name
     */
    public LiveTimer(boolean simple, int timerUnit, String name) {
        mSimple = simple;
        mTimerUnit = timerUnit;
        init();
    }

    public LiveTimer(long time, String name) {
        mInitTime = time / ONE_SECOND;
        mName = name;
        init();
    }

    public LiveTimer(String name) {
        mInitTime = 0;
        mName = name;
        init();
    }

    private void init() {
        Looper looper = Looper.myLooper();
        // The Handler is bound once, here, and every post, postDelayed and removeCallbacks goes to
        // this looper's queue.
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mTimerHolder = new TimerHolder();
    }

    public void startCountDown(boolean reSet) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("must call setRoomId int main thread !!!!!!!!");
        }
        mType = TYPE_COUNT_DOWN;
        // Clearing any queued run before posting keeps one pending tick, so a second start call
        // does not double the tick rate.
        removeCallbacks(this);
        mState = STATE_TIMING;
        post(this);
    }

    public void startCountUp(boolean reSet) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("must call setRoomId int main thread !!!!!!!!");
        }
        mType = TYPE_COUNT_UP;
        removeCallbacks(this);
        mState = STATE_TIMING;
        post(this);
    }

    @Override
    public void run() {
        if (mState == STATE_STOP || mState == STATE_PAUSE) {
            return;
        }
        // Simple mode ignores mType and mInitTime and repeats at mTimerUnit instead of ONE_SECOND.
        if (mSimple) {
            onChanged(null);
            postDelayed(this, mTimerUnit);
            return;
        }
        // The next tick is queued before the count changes, so a stop() call later in this run can
        // still remove it.
        postDelayed(this, ONE_SECOND);

        if (mType == TYPE_COUNT_DOWN) {
            mInitTime--;
            setTimerHolder();
            onChanged(mTimerHolder);
            // For example, when mInitTime goes from 1 to 0, the listener gets all-zero fields and
            // the timer then stops.
            if (mInitTime <= 0) {
                stop();
            }
        } else if (mType == TYPE_COUNT_UP) {
            mInitTime++;
            setTimerHolder();
            onChanged(mTimerHolder);
        }

    }

    private TimerHolder setTimerHolder() {
        // For example, 90061 seconds gives day 1 (90061/86400), hour 1 (3661/3600), minute 1
        // (61/60) and second 1.
        long day = mInitTime / 86400; // 天
        long hour = mInitTime % 86400 / 3600; // 时
        long minute = mInitTime % 3600 / 60; // 分
        long second = mInitTime % 60; // 秒
        mTimerHolder.time = mInitTime;
        mTimerHolder.year = 0;
        mTimerHolder.day = day;
        mTimerHolder.hour = hour;
        mTimerHolder.minute = minute;
        mTimerHolder.second = second;
        return mTimerHolder;
    }

    /**
     * An empty hook that a subclass overrides to receive each tick.
     */
    public void onChanged(TimerHolder timerHolder) {

    }

    /**
     * Only removes the queued tick and leaves mState unchanged, so resume can start ticking again.
     */
    public void pause() {
        removeCallbacks(this);
    }

    public void resume() {
        removeCallbacks(this);
        // The restart waits a full second whatever mode or unit is set.
        postDelayed(this, 1000);
    }

    public void stop() {
        mState = STATE_STOP;
        mInitTime = 0;
        removeCallbacks(this);
    }

    private void post(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        }
    }

    private void postDelayed(Runnable r, long delayMills) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delayMills);
        }
    }

    private void removeCallbacks(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
        }
    }

    /**
     * Converts milliseconds to seconds and notifies right away instead of waiting for the next
     * tick.
     */
    public void reSetInitTime(long initTime) {
        mInitTime = initTime / ONE_SECOND;
        setTimerHolder();
        onChanged(mTimerHolder);
    }

    public interface ITimeChangedCallback {
        void onLiveTimeChanged(TimerHolder holder);
    }

}
