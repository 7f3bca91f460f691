/*
 * Bundles small static helpers: debug-only logging, elapsed-time probes, audio focus, a periodic
 * countdown, anchored tips, per-owner progress dialogs, debug crashes and a screen-based quality
 * level. Most helpers act only when ConstantsOpenSdk.isDebug is set, so release builds log nothing
 * and print stack traces where debug builds would throw. Shared state lives in static fields: the
 * cached AudioManager, the Monitor key map and the owner-to-dialog map. The exception is
 * ScheduledExecutor, where each instance owns its own scheduler thread and hands every tick to the
 * UI thread through HandlerManager.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.view.CustomTipsView;
import com.ximalaya.ting.android.host.view.SmallProgressDialog;
import com.ximalaya.ting.android.live.common.lib.manager.broadcast.LiveLocalBroadcastManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LiveHelper {
    private static final String TAG;
    /**
     * Owners are held weakly, so an entry disappears once its owner is garbage-collected and the
     * dialog is no longer reachable from here.
     */
    private static WeakHashMap<Object, SmallProgressDialog> mProgressDialogWeakHashMap = new WeakHashMap();

    public static class AudioFocusHelper {
        /**
         * Cached across calls and cleared by abandonAudioFocus, so the next request looks it up
         * again from the context passed then.
         */
        private static AudioManager mAudioManager;

        /**
         * Returns true only when a non-null context yields an AudioManager and the request returns
         * 1, AudioManager's granted result. A null context returns false without touching the
         * cache.
         */
        public static boolean requestAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
            if (context == null) {
                return false;
            }
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService("audio");
            }
            if (mAudioManager == null || mAudioManager.requestAudioFocus(focusChangeListener, 3, 2) != 1) {
                return false;
            }
            return true;
        }

        /**
         * Does nothing when no AudioManager is cached, for example before any request or after an
         * earlier abandon. Otherwise it releases focus for the given listener and drops the cache.
         */
        public static void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener) {
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(focusChangeListener);
                mAudioManager = null;
            }
        }
    }

    public static class Log {
        /**
         * Every method here logs only when ConstantsOpenSdk.isDebug is true and replaces a null
         * message with an empty string. This overload uses LiveHelper's simple class name as the
         * tag.
         */
        public static void i(String msg) {
            if (ConstantsOpenSdk.isDebug) {
                android.util.Log.i(LiveHelper.TAG, msg == null ? "" : msg);
            }
        }

        public static void i(String tag, String msg) {
            if (ConstantsOpenSdk.isDebug) {
                android.util.Log.i(tag, msg == null ? "" : msg);
            }
        }

        public static void e(String tag, String msg, Throwable th) {
            if (ConstantsOpenSdk.isDebug) {
                android.util.Log.e(tag, msg == null ? "" : msg, th);
            }
        }

        /**
         * Uses the class's simple name as the tag; a null class logs nothing.
         */
        public static <T> void logWithClassName(Class<T> cls, String msg) {
            if (cls != null) {
                i(cls.getSimpleName(), msg);
            }
        }
    }

    public static class Monitor {
        private static final String TAG = "Monitor";
        /**
         * Maps each key to the wall-clock millis of its latest begin(). Entries are never removed,
         * so repeated print calls all measure from that begin.
         */
        private static Map<String, Long> sKeyTimeMap = new HashMap();

        /**
         * Empty or null keys are ignored, and calling begin again with the same key restarts its
         * timing.
         */
        public static void begin(String key) {
            if (!TextUtils.isEmpty(key)) {
                if (sKeyTimeMap == null) {
                    sKeyTimeMap = new HashMap();
                }
                sKeyTimeMap.put(key, Long.valueOf(System.currentTimeMillis()));
            }
        }

        public static void print(String key) {
            print(key, "");
        }

        /**
         * Example: begin("load") at 1000 ms, then print("load", "ok") at 1250 ms, logs "Monitor,
         * [load ok] consumeTime: 250". A key that was never begun logs a "not call begin()" line
         * instead. Output goes through Log.i, so nothing appears outside debug builds.
         */
        public static void print(String key, String keySecond) {
            if (!TextUtils.isEmpty(key) && sKeyTimeMap != null) {
                String msg = "Monitor, [" + key + " " + keySecond + "]";
                Long cTime = (Long) sKeyTimeMap.get(key);
                if (cTime == null || cTime.longValue() <= 0) {
                    Log.i(msg + " not call begin() !");
                } else {
                    Log.i(msg + " consumeTime: " + (System.currentTimeMillis() - cTime.longValue()));
                }
            }
        }
    }

    public static class ScheduledExecutor {
        private ScheduledExecutorService mExecutors;
        private Runnable mMainThreadRunnable;
        private long mPeriodInMs;
        /**
         * Runs on the scheduler thread each period: it logs the total, subtracts one period, then
         * posts the UI runnable, so the UI runnable reads the already reduced total through
         * getSumInMs. Example: total 10000 and period 1000 mean the first tick logs 10000 and
         * leaves 9000. The total is not checked here, so ticks keep lowering it, even below zero,
         * until stop().
         */
        private Runnable mOtherThreadRunnable = new Runnable() {
            public void run() {
                if (ScheduledExecutor.this.mMainThreadRunnable != null) {
                    Log.i("ScheduledExecutor: " + ScheduledExecutor.this.mSumInMs);
                    ScheduledExecutor.this.mSumInMs = ScheduledExecutor.this.mSumInMs - ScheduledExecutor.this.mPeriodInMs;
                    HandlerManager.postOnUIThread(ScheduledExecutor.this.mMainThreadRunnable);
                }
            }
        };
        private long mInitDelayInMs;
        /**
         * Volatile because it is written on the scheduler thread and read through getSumInMs from
         * other threads.
         */
        private volatile long mSumInMs;

        /**
         * Collects the four settings; anything left unset stays zero, or null for the runnable.
         */
        public static final class Builder {
            private long mInitDelayInMs;
            private Runnable mMainThreadRunnable;
            private long mPeriodInMs;
            private long mSumInMs;

            public Builder mMainThreadRunnable(Runnable pMainThreadRunnable) {
                this.mMainThreadRunnable = pMainThreadRunnable;
                return this;
            }

            public Builder mSumInMs(long pSumInMs) {
                this.mSumInMs = pSumInMs;
                return this;
            }

            public Builder mPeriodInMs(long pPeriodInMs) {
                this.mPeriodInMs = pPeriodInMs;
                return this;
            }

            public Builder mInitDelayInMs(long pInitDelayInMs) {
                this.mInitDelayInMs = pInitDelayInMs;
                return this;
            }

            public ScheduledExecutor build() {
                return new ScheduledExecutor(this);
            }
        }

        private ScheduledExecutor(Builder builder) {
            this.mSumInMs = builder.mSumInMs;
            this.mPeriodInMs = builder.mPeriodInMs;
            this.mInitDelayInMs = builder.mInitDelayInMs;
            this.mMainThreadRunnable = builder.mMainThreadRunnable;
        }

        /**
         * Replaces the settings without rescheduling. A countdown already started keeps its
         * original delay and rate, while later ticks use the new period for the subtraction and
         * post the new runnable.
         */
        public void newData(Builder builder) {
            this.mSumInMs = builder.mSumInMs;
            this.mPeriodInMs = builder.mPeriodInMs;
            this.mInitDelayInMs = builder.mInitDelayInMs;
            this.mMainThreadRunnable = builder.mMainThreadRunnable;
        }

        /**
         * Creates the scheduler on first use and adds one fixed-rate task per call, so calling it
         * twice without stop() makes it tick twice per period. A non-positive period is rejected
         * by scheduleAtFixedRate; that error is rethrown as IllegalStateException in debug builds
         * and only printed otherwise.
         */
        public void startCountDown() {
            if (this.mExecutors == null) {
                this.mExecutors = Executors.newSingleThreadScheduledExecutor();
            }
            try {
                this.mExecutors.scheduleAtFixedRate(this.mOtherThreadRunnable, this.mInitDelayInMs, this.mPeriodInMs, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
        }

        /**
         * shutdownNow interrupts a running tick and discards queued ones. Dropping the executor
         * makes isRunning false and lets the next startCountDown create a fresh thread. The UI
         * runnable is cleared even when no executor exists, so a restart needs newData to supply
         * one, or ticks post nothing.
         */
        public void stop() {
            Log.i("CountDownTimer mExecutors stop: ");
            if (this.mExecutors != null) {
                try {
                    List<Runnable> pending = this.mExecutors.shutdownNow();
                    boolean stopped = this.mExecutors == null || this.mExecutors.isShutdown();
                    Log.i("CountDownTimer mExecutors stop success ? " + stopped + ", RunnableNum: " + pending.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.mExecutors = null;
            }
            this.mMainThreadRunnable = null;
        }

        /**
         * True from startCountDown until stop, regardless of whether the total has reached zero.
         */
        public boolean isRunning() {
            return this.mExecutors != null;
        }

        public long getSumInMs() {
            return this.mSumInMs;
        }
    }

    public static class Tip {
        public static int testIndex;

        public static void show(Activity context, String tipsName, View target, int direction, String tipsMsg) {
            // Uses 5000 as the delay handed to the tip builder.
            show(context, tipsName, target, direction, tipsMsg, 5000);
        }

        public static void show(Activity context, String tipsName, View target, int direction, String tipsMsg, int delay) {
            // Does nothing for an empty message or for a target that UIStateUtil reports as not
            // visible. A negative delay becomes 3000, the tip is offset by 8, and showing is
            // deferred by 300 ms through the target's message queue.
            if (!TextUtils.isEmpty(tipsMsg) && UIStateUtil.isVisible(target)) {
                if (delay < 0) {
                    delay = 3000;
                }
                final CustomTipsView tipsView = new CustomTipsView(context);
                CustomTipsView.Tips tips = new CustomTipsView.Tips.Builder(tipsName, target, tipsMsg).setDelay(delay).setDirection(direction).setOffset(8).create();
                List<CustomTipsView.Tips> list = new ArrayList();
                list.add(tips);
                tipsView.setTipsMap(list);
                target.postDelayed(new Runnable() {
                    public void run() {
                        tipsView.showAllTips();
                    }
                }, 300);
            }
        }
    }

    public interface DoActionCallback {
        boolean canUpdateMyUi();

        void onCancel();

        void onSuccess();
    }

    public interface ILiveDataCallback<T> {
        boolean canUpdateMyUi();

        void onCancel();

        void onSuccess(T t);
    }

    public interface ILiveRequestCallback<T> {
        boolean canUpdateMyUi();

        void onError(int code, String message);

        void onSuccess(T t);
    }

    public interface LightCallback {
        void onError(int code, String message);

        void start();
    }

    public interface RetryCallback {
        void onCancelClick();

        void onOkClick();
    }

    static {
        TAG = LiveHelper.class.getSimpleName();
    }

    public static void logXDCS(String tag, String msgWithPageInfo, boolean isError) {
        // Replaces an empty or null tag with a fixed placeholder. The message goes to logcat only
        // in debug builds, but it is reported through XDCSCollectUtil whenever isError is true, in
        // any build.
        if (TextUtils.isEmpty(tag)) {
            tag = "empty-tag";
        }
        if (ConstantsOpenSdk.isDebug) {
            android.util.Log.i(tag, msgWithPageInfo);
        }
        if (isError) {
            XDCSCollectUtil.statErrorToXDCS(tag, msgWithPageInfo);
        }
    }

    public static void logXHR(String msg) {
        // Both this and pkLog prepend a fixed marker so related lines can be filtered; they log
        // only in debug builds through Log.i.
        Log.i("zsx-xhr: " + msg);
    }

    public static void pkLog(String msg) {
        Log.i("zsx-pk: " + msg);
    }

    public static void crashIfDebug(Exception e) {
        // Null is ignored. Otherwise the trace is printed in every build, and debug builds then
        // crash with the exception wrapped as the cause.
        if (e != null) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void printStackTrace(String tag) {
        if (ConstantsOpenSdk.isDebug) {
            // Captures the current call stack from a fresh Throwable and logs it under the given
            // tag.
            Log.i(tag, android.util.Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * One dialog per owner, built with the context of the first call for that owner and reused
     * until it is dismissed, even when later calls pass another context. A dialog is created even
     * when show is false.
     */
    public static void showProgressDialog(Context context, boolean show, Object owner) {
        if (context != null) {
            SmallProgressDialog SmallProgressDialog = (SmallProgressDialog) getProgressDialogMap().get(owner);
            if (SmallProgressDialog == null) {
                SmallProgressDialog = new SmallProgressDialog(context);
                // WeakHashMap accepts a null owner; all such calls share one dialog until it is
                // dismissed.
                mProgressDialogWeakHashMap.put(owner, SmallProgressDialog);
            }
            // With show false, a dialog just created by this call is removed and dismissed at
            // once, so no entry is left behind.
            if (show) {
                SmallProgressDialog.show();
            } else {
                dismissProgressDialog(owner);
            }
        }
    }

    private static WeakHashMap<Object, SmallProgressDialog> getProgressDialogMap() {
        // Recreates the map lazily so callers never get null.
        if (mProgressDialogWeakHashMap == null) {
            mProgressDialogWeakHashMap = new WeakHashMap();
        }
        return mProgressDialogWeakHashMap;
    }

    public static void dismissProgressDialog(Object owner) {
        // Removes the entry before dismissing, so the next showProgressDialog for this owner
        // builds a new dialog; an unknown owner is a no-op.
        SmallProgressDialog SmallProgressDialog = (SmallProgressDialog) getProgressDialogMap().remove(owner);
        if (SmallProgressDialog != null) {
            SmallProgressDialog.dismiss();
        }
    }

    public static int getListCount(List list) {
        // Treats a null list as empty.
        return list != null ? list.size() : 0;
    }

    public static void postDebugCrash(String msg) {
        if (ConstantsOpenSdk.isDebug) {
            // Debug builds throw with the message plus BaseUtil.printTrack() appended; release
            // builds return silently.
            throw new RuntimeException("LIVE_DEBUG_CRASH:" + msg + BaseUtil.printTrack());
        }
    }

    public static void postDebugCrash(boolean statement, String msg) {
        // Same as the one-argument form, but only when statement is true.
        if (statement && ConstantsOpenSdk.isDebug) {
            throw new RuntimeException("LIVE_DEBUG_CRASH:" + msg + BaseUtil.printTrack());
        }
    }

    public static void sendFocusRequestBroadcast(boolean isShouldRequest) {
        Intent intent = new Intent("com.ximalaya.ting.android.CHANGE_FOCUS_REQUEST_HANDLE_STATE");
        intent.putExtra("live_need_request_focus", isShouldRequest);
        // Sent through LiveLocalBroadcastManager, so only in-process receivers registered for this
        // action get the boolean extra.
        LiveLocalBroadcastManager.send(intent);
    }

    public static int getMp4SourceQuality() {
        int quality = 1;
        // Grades the main activity's screen by pixel count. Examples: 1080x1920 = 2073600 gives 3;
        // 720x1280 = 921600 gives 2; 480x800 = 384000, below 777600, gives 1. With no main
        // activity the metrics stay 0x0, which also gives 1.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = BaseApplication.getMainActivity();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        boolean atLeast1080p = dm.widthPixels * dm.heightPixels >= 2073600;
        if (dm.widthPixels * dm.heightPixels < 777600) {
            quality = 0;
        }
        if (atLeast1080p) {
            return 3;
        }
        if (quality != 0) {
            return 2;
        }
        return 1;
    }
}
