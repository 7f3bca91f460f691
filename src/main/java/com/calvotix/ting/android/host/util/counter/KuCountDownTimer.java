/*
 * Counts down a fixed span, calling onTick about once per interval and then onFinish, by
 * re-posting one message to a Handler. start or startDelay fix an absolute stop time and post the
 * first message; each handled message works out the time left from that stop time, calls onTick
 * and schedules the next message, shortened by onTick's own run time. cancel and the handler share
 * the object lock, so after cancel returns no further callback runs until start is called again.
 */
package com.calvotix.ting.android.host.util.counter;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class KuCountDownTimer{
	
    private final long mMillisInFuture;

    private final long mCountdownInterval;

    /**
     * Absolute deadline on the elapsedRealtime clock, so ticks do not drift when messages arrive
     * late.
     */
    private long mStopTimeInFuture;
    
    private boolean mCancelled=false;
    
    private boolean isFinished=false;

    public KuCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }
    
    public final synchronized void cancel() {
    	mCancelled=true;
    	isFinished=true;
        mHandler.removeMessages(MSG);
    }
    
    public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
	
	public boolean isCancelled() {
		return mCancelled;
	}

	public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
    
    public final synchronized KuCountDownTimer start() {
    	mCancelled=false;
    	isFinished=false;
    	// A zero or negative span calls onFinish at once on the caller's thread and posts nothing.
    	if(mMillisInFuture<=0){
    		isFinished=true;
    		onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return  this;
    }
    
    public final synchronized KuCountDownTimer startDelay(long delayMillis) {
    	mCancelled=false;
    	isFinished=false;
    	if(mMillisInFuture<=0){
    		isFinished=true;
    		onFinish();
            return this;
        }
        // The stop time is fixed before the delay, so the delay uses up countdown time: 10000 ms
        // with a 3000 ms delay shows about 7000 ms at the first tick.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delayMillis);
        return  this;
    }
    
    public boolean hasLeftCountDown(){
    	long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
    	return millisLeft>0;
    }
    
    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        // Runs on the Looper of the thread that built the timer, because the Handler is created
        // without an explicit Looper.
        @Override
        public void handleMessage(Message msg) {
        	
            synchronized (KuCountDownTimer.this) {
            	if(mCancelled)
        			return;
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                	isFinished=true;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // last tick, then delay until done
                	final long startTime=SystemClock.elapsedRealtime();
                	onTick(millisLeft);
                	final long endTime=SystemClock.elapsedRealtime();
                	// With 400 ms left and a 50 ms onTick, the end is scheduled 350 ms later; a
                	// negative result is clamped to 0 so the finish fires at once.
                	long delay=millisLeft-(endTime-startTime);
                	if(delay<0)
                		delay=0;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                } else {
                	final long startTime=SystemClock.elapsedRealtime();

                    onTick(millisLeft);
                    
                    final long endTime=SystemClock.elapsedRealtime();
                    
                    // An interval of 1000 and a 1300 ms onTick give -300, which the loop below
                    // raises to 700.
                    long delay = mCountdownInterval-(endTime - startTime);

                    // take into account user's onTick taking time to execute
                    // special case: user's onTick took more than interval to
                    // complete, skip to the next interval
                    while (delay < 0)
                    	delay+=mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
