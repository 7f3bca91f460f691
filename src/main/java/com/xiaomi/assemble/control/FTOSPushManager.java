/*
 * Registers and unregisters the app with the PushClient SDK, and after a successful bind uploads
 * the reported regId as a token through FTOSPushHelper. Bind results arrive in an inner listener
 * that holds the manager weakly. Listed failure codes send control to retryRegister, which either
 * schedules repeated register() calls through a RetryWorker or, with no network, flags
 * FTOSPushHelper that registration is still needed. A success stops the worker and clears that
 * flag. The worker is created lazily and kept in mRetryWorker, so all retries share one counter
 * and one background thread.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.Constants;
import com.xiaomi.mipush.sdk.FTOSPushHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FTOSPushManager implements AbstractPushManager {
    private static final String TAG = FTOSPushManager.class.getSimpleName();

    private FTPSPushActionListener mFTOSPushBindListener;
    private FTPSPushActionListener mFTOSPushUnBindListener;
    private Context mContext;
    private RetryWorker mRetryWorker = null;

    /**
     * Private, so instances come only from newInstance. The client is initialized here, before any
     * register or unregister call, and both listeners are built once and reused for every
     * turnOnPush and turnOffPush call.
     */
    private FTOSPushManager(Context context) {
        mContext = context;
        PushClient.getInstance(mContext.getApplicationContext()).initialize();
        mFTOSPushBindListener = new FTPSPushActionListener(new WeakReference<>(this), "bind");
        mFTOSPushUnBindListener = new FTPSPushActionListener(new WeakReference<>(this), "unbind");
    }

    public static boolean isSupportPush(Context context) {
        return PushClient.getInstance(context.getApplicationContext()).isSupport();
    }

    public static FTOSPushManager newInstance(Context context) {
        return new FTOSPushManager(context);
    }

    /**
     * Called from the bind listener on state 0. Pending retries are stopped before the regId is
     * read, so no scheduled register() runs after success; an empty regId is logged but not
     * uploaded.
     */
    private void registerSuccess() {
        stopRetry();
        String regId = PushClient.getInstance(mContext).getRegId();
        Log.i(TAG, "vivo push onReceiveRegId regId = " + regId);

        if (!TextUtils.isEmpty(regId)) {
            FTOSPushHelper.uploadToken(mContext, regId);
        }
    }

    /**
     * Support is checked on mContext, while the network check uses the passed context. The worker
     * is built on first use from the delay array in Constants, whose length sets the retry limit,
     * and each call queues one more attempt on that same worker.
     */
    private void retryRegister(Context context) {
        if (!isSupportPush(mContext)) {
            Log.w(TAG, "Assemble vivo push failed. cause system not support");
            return;
        }

        if (FTOSPushHelper.hasNetwork(context)) {
            if (mRetryWorker == null) {
                mRetryWorker = new RetryWorker(Constants.ASSEMBLE_PUSH_RETRY_DELAY, new Runnable() {
                    @Override
                    public void run() {
                        register();
                    }
                });
            }
            mRetryWorker.retry();
        } else {
            FTOSPushHelper.setNeedRegister(true);
        }
    }

    private void stopRetry() {
        if (mRetryWorker != null) {
            mRetryWorker.stopRetry();
        }
        FTOSPushHelper.setNeedRegister(false);
    }

    /**
     * Runs a Runnable at most intervals.length times on a single-thread executor, sleeping
     * intervals[n] milliseconds before attempt n. Each retry() call queues at most one attempt, so
     * attempts continue only while failures keep calling retry(). Example: with intervals {a, b},
     * the first task sleeps a and runs, the second sleeps b and runs, and a retry() after both
     * have run queues nothing because mCurrentCount is 2.
     */
    private static class RetryWorker {
        private int mMaxRetryCount;
        private int mCurrentCount = 0;
        private int[] mIntervals;
        private Executor mExecutor;
        private Runnable mDoTryRunnable;
        /**
         * Volatile so that a stop set from another thread is seen by the executor thread, which
         * checks it both before and after sleeping.
         */
        private volatile boolean mStopFlag = false;

        private void retry() {
            if (mCurrentCount < mMaxRetryCount && !mStopFlag) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "第" + mCurrentCount + "次　register");
                        // Checked again on the executor thread because a stop or earlier queued
                        // attempts may have changed the state since this task was queued.
                        if (mCurrentCount < mMaxRetryCount && !mStopFlag) {
                            try {
                                Thread.sleep(mIntervals[mCurrentCount]);
                            } catch (InterruptedException e) {
                            }

                            // The count is incremented only after the attempt runs, so an attempt
                            // stopped during its sleep does not use up a slot.
                            if (mDoTryRunnable != null && !mStopFlag) {
                                mDoTryRunnable.run();
                                mCurrentCount++;
                            }
                        } else {
                            Log.v(TAG, "重试未能成功，但已达到最大重试次数.");
                        }
                    }
                });
            }
        }

        private void stopRetry() {
            mStopFlag = true;
            mCurrentCount = 0;
        }

        public boolean isStop() {
            return mStopFlag;
        }

        /**
         * Rejects a null or empty array, since its length is the retry limit and the first attempt
         * reads intervals[0].
         */
        private RetryWorker(int[] intervals, Runnable doTryRunnable) {
            if (intervals == null || intervals.length <= 0) {
                throw new IllegalArgumentException("参数传入出错！");
            }
            mMaxRetryCount = intervals.length;
            mIntervals = intervals;
            mDoTryRunnable = doTryRunnable;
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Returns without calling the client when the device reports no support; otherwise the result
     * arrives later in mFTOSPushBindListener.onStateChanged.
     */
    @Override
    public void register() {
        if (!isSupportPush(mContext)) {
            Log.w(TAG, "Assemble vivo push register failed. cause system not support");
            return;
        }
        PushClient.getInstance(mContext.getApplicationContext()).turnOnPush(mFTOSPushBindListener);
    }

    /**
     * The unbind result only reaches the listener's logging branch, so no retry follows a failed
     * unbind.
     */
    @Override
    public void unregister() {
        if (!isSupportPush(mContext)) {
            Log.w(TAG, "Assemble vivo push unregister failed. cause system not support");
            return;
        }
        PushClient.getInstance(mContext.getApplicationContext()).turnOffPush(mFTOSPushUnBindListener);
    }

    /**
     * Bind and unbind are told apart by the action string, so one class serves both listeners; the
     * weak reference is used to reach the manager's context when retrying.
     */
    private class FTPSPushActionListener implements IPushActionListener {
        private WeakReference<FTOSPushManager> mWeakPushManager;
        private String action;

        public FTPSPushActionListener(WeakReference<FTOSPushManager> weakPushManager, String action) {
            mWeakPushManager = weakPushManager;
            this.action = action;
        }

        // Unbind only logs the state. For bind, 0 means success; 102 re-initializes the client before retrying; 1003, 1005 and 10000 retry
        @Override
        public void onStateChanged(int state) {
            if (!"bind".equals(action)) {
                Log.i(TAG, "vivo push " + action + " state = " + state);
                return;
            }
            switch (state) {
                case 0:
                    registerSuccess();
                    Log.i(TAG, "vivo push " + action + " success");
                    break;

                case 1003:
                case 1005:
                case 10000:
                    retryRegister(mWeakPushManager.get().mContext);
                    break;

                case 102:
                    // The client is initialized again, as in the constructor, before the retry
                    // calls turnOnPush.
                    PushClient.getInstance(mContext.getApplicationContext()).initialize();
                    retryRegister(mWeakPushManager.get().mContext);
                    break;

                default:
                    break;
            }
        }
    }
}
