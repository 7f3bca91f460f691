/*
 * Runs background network activity while the app is in the background, once startKeepAlive has
 * turned the feature on. The singleton constructor hooks up an activity-lifecycle tracker and a
 * screen on/off receiver. The background callback posts mRequestRunnable to a main-thread handler,
 * and that runnable calls RequestClient.mockRequest only when the device is unplugged, online and
 * not playing audio. Returning to the foreground calls endRequest, and each screen-on seen while
 * RequestClient is running bumps mWakeCount, which getWakeCount exposes. uploadModel separately
 * writes a KeepAliveModel as JSON to the local log, a file log and XmLogger.
 */
package com.ximalaya.ting.android.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.client.RequestClient;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.startup.IOnAppStatusChangedListener;
import com.ximalaya.ting.android.framework.startup.XmStartUpActivityLifecycle;
import com.ximalaya.ting.android.localserver.FileLog;
import com.ximalaya.ting.android.localserver.LOG;
import com.ximalaya.ting.android.model.KeepAliveModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;

/**
 * 保活管理
 */
public class KeepAliveManager {
    private static final String TAG = "XmKeepAliveManager";
    /**
     * Every callback checks this gate first, so lifecycle and screen events are ignored until
     * startKeepAlive sets it; nothing here sets it back to false.
     */
    private boolean mKeepAliveOpen = false;
    /**
     * Counts screen-on events seen while a request is running; it is reset to 0 at each background
     * event that passes all the checks.
     */
    private int mWakeCount = 0;
    private final XmStartUpActivityLifecycle mStartUpActivityLifecycle = new XmStartUpActivityLifecycle();
    private final IOnAppStatusChangedListener mAppStatusChangedListener = new IOnAppStatusChangedListener() {
        @Override
        public void onForeground(Intent intent) {
            if (!mKeepAliveOpen) {
                return;
            }

            LOG.info(TAG, "onForeground");

            // 释放网络请求
            RequestClient.getInstance().endRequest();
        }

        @Override
        public void onBackground(Intent intent, boolean isChangeConfig) {
            if (!mKeepAliveOpen) {
                return;
            }

            if (isChangeConfig) {
                return;
            }

            if (Build.VERSION.SDK_INT < 29) {
                return;
            }

            if (XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying()) {
                return;
            }

            LOG.info(TAG, "onBackground");
            // Each new background session restarts the wake count from zero, and removing before
            // posting keeps at most one pending copy of the runnable.
            mWakeCount = 0;
            // 启动网络请求
            mHandler.removeCallbacks(mRequestRunnable);
            mHandler.post(mRequestRunnable);
        }
    };

    private final Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mRequestRunnable);
            long currentTimeMillis = System.currentTimeMillis();

            // 获取充电状态
            boolean isCharging;
            try {
                Context context = BaseApplication.getMyApplicationContext();
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast only
                // returns the latest battery intent, without subscribing; a null result or any
                // throwable ends the run with no request.
                Intent batteryStatus = context.registerReceiver(null, filter);
                if (batteryStatus == null) {
                    return;
                }

                // EXTRA_PLUGGED is 0 on battery and defaults to -1 here when absent; both fall
                // outside the three plugged constants, so the device counts as not charging.
                int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
                        chargePlug == BatteryManager.BATTERY_PLUGGED_AC ||
                        chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            } catch (Throwable e) {
                return;
            }

            // 网络连接状态
            boolean isConnected = ToolUtil.isNetConnected();
            boolean isPlaying = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying();
            LOG.info(TAG, "onBackground isCharging=" + isCharging + ", " +
                    "isConnected=" + isConnected + ", isPlaying=" + isPlaying);
            // The request is made only when the device is unplugged, online and silent, so
            // charging over USB or playing audio skips it; costTime logs how long the checks plus
            // the call took.
            if (!isCharging && isConnected && !isPlaying) {
                RequestClient.getInstance().mockRequest();
                LOG.info(TAG, "onBackground costTime=" + (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    };

    BroadcastReceiver mScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mKeepAliveOpen) {
                return;
            }

            String action = intent.getAction();
            LOG.info(TAG, "ScreenBroadcastReceiver action=" + action);
            // Only screen-on events count, and only while RequestClient reports a request in
            // progress; screen-off is logged but not counted.
            if (RequestClient.getInstance().isRunning() && Intent.ACTION_SCREEN_ON.equals(action)) {
                mWakeCount++;
                LOG.info(TAG, "ScreenBroadcastReceiver mWakeCount=" + mWakeCount);
            }
        }
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so callers reach it through getInstance; a failed receiver registration is printed,
     * and lifecycle handling still works.
     */
    private KeepAliveManager() {
        BaseApplication.sInstance.realApplication.registerActivityLifecycleCallbacks(mStartUpActivityLifecycle);
        mStartUpActivityLifecycle.addOnAppStatusChangedListener(mAppStatusChangedListener);
        final IntentFilter filters = new IntentFilter();
        filters.addAction(Intent.ACTION_SCREEN_ON);
        filters.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            if (BaseApplication.mAppInstance != null)
                BaseApplication.mAppInstance.registerReceiver(mScreenBroadcastReceiver,
                        filters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getWakeCount() {
        return mWakeCount;
    }

    public void uploadModel(KeepAliveModel model) {
        if (model == null) {
            return;
        }

        // Models with total time under 10000 or with non-positive alive time are dropped; a total
        // of 9999 is ignored, while 10000 with alive time 1 is logged.
        if (model.getTotalTime() < 10000 || model.getAliveTime() <= 0) {
            return;
        }

        String jsonString = model.toJsonString();
        LOG.info(TAG, jsonString);
        FileLog.info(TAG, jsonString);
        XmLogger.log("apm", "keepAlive", jsonString);
    }

    private static class Holder {
        private static final KeepAliveManager INSTANCE = new KeepAliveManager();
    }

    public static KeepAliveManager getInstance() {
        return KeepAliveManager.Holder.INSTANCE;
    }

    /**
     * This is the only place that switches the feature on, and it takes effect from the next
     * lifecycle or screen event.
     */
    public void startKeepAlive() {
        LOG.info("XmKeepAliveManager", "startKeepAlive");
        mKeepAliveOpen = true;
    }
}
