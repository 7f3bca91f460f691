/*
 * Runs a countdown that can be paused and resumed, calling onTick at a fixed interval and onFinish
 * once time runs out. start fixes an end time on the elapsed-real-time clock and posts a first
 * message at once. Each message handled by mHandler recomputes the time left, saves it into
 * mMillisInFuture and schedules the next tick. pause stops scheduling but keeps the saved
 * remainder, so resume continues from it. cancel also restores the full total, so a later start
 * runs the whole countdown again.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可以暂停的 count down timer
 */
public abstract class CanPauseCountDownTimer {

    /**
     * 是否取消
     */
    private boolean mCancelled = false;

    /**
     * 总的剩余的时间，单独记录总时间，是因为后续需要做重置
     */
    private long mTotalCountDownTime;

    /**
     * 剩余的ms数
     */
    private long mMillisInFuture;

    private final long mCountdownInterval;

    private long mStopTimeInFuture;

    private static final int MSG = 1;

    /**
     * Both the remaining time and the total start at millisInFuture; only cancel copies the total
     * back into the remaining time.
     */
    public CanPauseCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mTotalCountDownTime  = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Clearing mCancelled is done only by start, so a message already being handled sees the flag
     * under the shared lock and stops.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
        mMillisInFuture = mTotalCountDownTime;
    }

    /**
     * mMillisInFuture is not recomputed here; resume uses the value saved by the most recent tick.
     */
    public final synchronized void pause() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public final synchronized void resume() {
        start();
    }

    /**
     * With nothing left, onFinish runs synchronously and no message is posted. Otherwise the first
     * message is sent without delay, so onTick fires right away with the full remaining time.
     */
    public final synchronized CanPauseCountDownTimer start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the timer, and callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CanPauseCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                // Saving millisLeft on every tick is what lets pause and resume continue from the
                // latest remainder.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                mMillisInFuture = millisLeft;

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // Example with interval 1000: if 600 ms remain and onTick took 50 ms, the next
                    // message is sent in 550 ms, which lands on the finish time.
                    if (millisLeft < mCountdownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;

                        if (delay < 0) delay = 0;
                    } else {
                        // Example with interval 1000: if onTick took 200 ms the delay is 800. If
                        // it took 2500 ms the delay goes from -1500 to -500 to 500, skipping the
                        // missed ticks.
                        delay = mCountdownInterval - lastTickDuration;

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };


}
