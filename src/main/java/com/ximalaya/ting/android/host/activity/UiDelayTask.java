/*
 * Runs an IDelayWork target's doDelayWork on the UI thread by posting itself to the decor view of
 * the target's activity, optionally after one extra post. start() reads delayToSecond from the
 * target. If it is true, the first run only reposts and clears the flag, so the work happens on
 * the second pass through the message queue. cancel() sets a flag checked at the top of run() and
 * removes pending posts. The target is held weakly, so once it is collected, start() and run() do
 * nothing.
 */
package com.ximalaya.ting.android.host.activity;

import android.app.Activity;

import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

public class UiDelayTask implements Runnable {
    public static final String TAG = "UiDelayTask";
    /**
     * Set by cancel() and cleared by start(), so a cancelled task can be started again.
     */
    private boolean mIsCancel;

    private WeakReference<IDelayWork> mTaskTargetWef = null;
    private boolean mDelayToSecond;

    private UiDelayTask() {
        //防止在无任何对象情况下启动延迟任务
    }

    public UiDelayTask(IDelayWork target) {
        mTaskTargetWef = new WeakReference<>(target);
    }

    @Override
    public void run() {
        if (mIsCancel) {
            return;
        }
        IDelayWork mTarget = getTarget();
        if (mTarget != null) {
            if (mDelayToSecond) {
                Logger.d(TAG, "IDelayWork second call");
                Activity contextActivity = mTarget.getContext();
                if (contextActivity != null
                        && !contextActivity.isFinishing()
                        && contextActivity.getWindow() != null) {
                    // If the activity is finishing or has no window, the repost is skipped.
                    // Because the flag is still cleared, the work never runs in that case.
                    contextActivity.getWindow().getDecorView().post(this);
                }
                mDelayToSecond = false;
                Logger.d(TAG, "IDelayWork second end");
            } else {
                Logger.d(TAG, "IDelayWork do");
                // Exceptions from the work are caught and printed so they do not escape this
                // posted runnable on the UI thread.
                try {
                    mTarget.doDelayWork();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.d(TAG, "IDelayWork end");
            }
        }
    }

    public IDelayWork getTarget() {
        return mTaskTargetWef != null ? mTaskTargetWef.get() : null;
    }

    public void start() {
        Logger.d(TAG, "IDelayWork start");
        mIsCancel = false;
        IDelayWork mTarget = getTarget();
        if (mTarget != null) {
            mDelayToSecond = mTarget.delayToSecond();
            Activity contextActivity = mTarget.getContext();
            if (contextActivity != null
                    && !contextActivity.isFinishing()
                    && contextActivity.getWindow() != null) {
                contextActivity.getWindow().getDecorView().post(this);
            }
        }
    }

    public void cancel() {
        Logger.d(TAG, "IDelayWork end");
        mDelayToSecond = false;
        mIsCancel = true;
        IDelayWork mTarget = getTarget();
        if (mTarget != null) {
            Activity contextActivity = mTarget.getContext();
            if (contextActivity != null
                    && !contextActivity.isFinishing()
                    && contextActivity.getWindow() != null) {
                // Removal only happens while the activity still has a window and is not finishing.
                // Otherwise a queued run is stopped solely by mIsCancel.
                contextActivity.getWindow().getDecorView().removeCallbacks(this);
            }
        }
    }
}
