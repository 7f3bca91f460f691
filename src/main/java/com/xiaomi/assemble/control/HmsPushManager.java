/*
 * Fetches an HMS push token and hands it to HWPushHelper for upload. register checks the app ID,
 * and doRegister either reuses the static cached token or runs getToken on a new thread. A token
 * can also arrive through HmsPushService.onNewToken, and both paths end in uploadTokenIfNeed,
 * which caches the token and uploads it on the main thread. A failed fetch sets the need-connect
 * flag and, unless the status is ERROR_CLIENT_API_INVALID or there is no network, is retried
 * through the main-looper handler with growing delays while mRetryCount is below three. unregister
 * drops pending retries and clears the need-connect flag.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.HWPushHelper;

import java.lang.ref.WeakReference;

/**
 * 华为推送的注册与token上报
 */
public class HmsPushManager implements AbstractPushManager {
    private static final String TAG = "ASSEMBLE_PUSH-hpm";
    /** hms api 错误 */
    private static final int ERROR_CLIENT_API_INVALID = 907135003;
    private static final String HMS_GET_TOKEN_ERROR = "HmsGetTokenError";

    private static final int RETRY_INTERVAL = 2000;
    /**
     * Delays in milliseconds, indexed by retry number; getDelay reuses the last entry for any
     * larger index.
     */
    private static final int[] RETRY_DELAY = new int[]{2000, 4000, 8000};
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Shared by scheduled retries and by uploads posted from worker threads, so unregister's
     * removeCallbacksAndMessages(null) also drops any upload still queued here.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the double-checked locking in newInstance never sees a partly built instance.
     */
    private volatile static HmsPushManager sInstance;

    /** token cache, may from {@link #getToken()} or {@link HmsPushService} */
    private volatile static String sToken;
    /**
     * When the referenced activity is still alive, getHmsContext prefers it over mContext; the
     * weak reference lets the activity be collected.
     */
    private WeakReference<Activity> mRefActivity;
    private Context mContext;
    /**
     * Goes up by one per scheduled retry; no method here resets it.
     */
    private int mRetryCount;

    private Runnable mCacheRegister;

    private static final int TIMEOUT_CACHE_REGISTER = 10000;
    private static final int HMS_VERSION = 30000000;
    /**
     * Once created, the same instance is always returned and the context from later calls is
     * ignored.
     */
    public static HmsPushManager newInstance(Context context) {
        if (sInstance == null) {
            synchronized (HmsPushManager.class) {
                if (sInstance == null) {
                    sInstance = new HmsPushManager(context);
                }
            }
        }
        return sInstance;
    }
    private HmsPushManager(Context context) {
        // Keeps only the application context, so the process-wide singleton holds no activity.
        mContext = context.getApplicationContext();
    }
    @Override
    public void register() {
        String version = String.valueOf(HMS_VERSION);
        StringBuilder builder = new StringBuilder();
        builder.append("register version: ");
        builder.append(version);
        builder.append(
                (HmsPushConfig.DEBUG ? " DEBUG" : "")
                + (HmsPushConfig.ALLOW_UPDATE_DIALOG ? " UPDATE_DIALOG" : "")
        );
        Log.i(TAG, builder.toString());
        if (TextUtils.isEmpty(HmsPushConfig.HMS_APP_ID)) {
            Log.w(TAG, "Fail: not config hms app id.");
            return;
        } else {
            doRegister();
        }
    }
    private void doRegister() {
        // A token cached by an earlier fetch or by HmsPushService skips the network request.
        if (TextUtils.isEmpty(sToken)) {
            getToken();
        } else {
            uploadTokenIfNeed(mContext, sToken);
        }
    }
    /**
     * <p>向华为请求token
     * <p>需要写在非主线程中
     */
    private void getToken() {
        // HmsInstanceId.getToken blocks, so it runs off the main thread; each retry starts another
        // new thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "Hms get token call");
                    String token = HmsInstanceId.getInstance(getHmsContext()).getToken(HmsPushConfig.HMS_APP_ID, "HCM");
                    // An empty token is neither uploaded nor retried.
                    if (!TextUtils.isEmpty(token)) {
                        HmsPushManager.uploadTokenIfNeed(mContext, token);
                    }
                } catch (ApiException e) {
                    Log.w(TAG, "getToken failed.", e);
                    int status = e.getStatusCode();
                    HWPushHelper.reportError(HMS_GET_TOKEN_ERROR, status);
                    // 标记需要连接
                    HWPushHelper.setNeedConnect(true);
                    // 指定错误code不去重试
                    if (status != ERROR_CLIENT_API_INVALID) {
                        // With no network, no retry is scheduled and the need-connect flag stays
                        // set.
                        if (HWPushHelper.hasNetwork(mContext)) {
                            if (mRetryCount < MAX_RETRY_COUNT) {
                                // The post-increment passes the old count: the first failure gets
                                // index 0, a 2000 ms delay; the third gets index 2, 8000 ms; after
                                // that retries stop.
                                retryConnect(mRetryCount ++);
                            } else {
                                Log.i(TAG, "Hms connect fail, but retry too many times, stop retry");
                            }
                        }
                    }
                }
            }
        }.start();
    }
    @Override
    public void unregister() {
        Log.i(TAG, "Hms unregister");
        // Cancels every pending retry and any queued upload on the shared handler.
        sHandler.removeCallbacksAndMessages(null);
        // 标记不需要连接
        HWPushHelper.setNeedConnect(false);
    }
    private Context getHmsContext() {
        return (mRefActivity == null || mRefActivity.get() == null)
                ? mContext
                : mRefActivity.get();
    }
    /**
     * <p>触发重试机制
     * @param retryIndex 重试次数，用来计算delay的间隔
     */
    private void retryConnect(int retryIndex) {
        long delay = getDelay(retryIndex);
        Log.i(TAG, "Hms connect fail, retryIndex: " + retryIndex + " delay:" + delay);
        // The posted task only calls getToken, which starts its own thread, so the main looper is
        // not blocked by the fetch.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getToken();
            }
        }, delay);
    }

    /**
     * 保证任务只执行一次
     */
    abstract static class OnceRunnable implements Runnable {
        boolean hasRun;
        @Override
        public void run() {
            if (hasRun) {
                return;
            }
            hasRun = true;
            runJob();
        }
        /**
         * 需要执行一次的任务
         */
        abstract void runJob();
    }
    /**
     * token已同步过时不再上报
     */
    static void uploadTokenIfNeed(Context context, String token) {
        // Once the token counts as synced, a new token is neither cached nor uploaded, and the
        // need-connect flag is left unchanged.
        if (HWPushHelper.isHmsTokenSynced(context)) {
            Log.w(TAG, "upload token forbidden, because it is synced.");
            return;
        }
        // Cached before the upload, so a later doRegister skips the fetch even if the upload is
        // still queued.
        sToken = token;
        // 标记不需要连接
        HWPushHelper.setNeedConnect(false);
        // The upload always runs on the main thread: calls from getToken's worker thread are
        // posted, while main-thread calls upload directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    HWPushHelper.uploadToken(context, token);
                }
            });
        } else {
            HWPushHelper.uploadToken(context, token);
        }
    }

    /**
     * 重试之间的间隔，重试次数少的时候，尽快连接，重试次数多了，再把连接间隔拉大
     *
     * @param retryIndex 重试次数
     * @return 重试所需的时间延迟
     */
    private long getDelay(int retryIndex) {
        int index;
        // For example, retryIndex 1 gives 4000 ms, and any index of 3 or more falls back to the
        // last entry, 8000 ms.
        if (retryIndex < RETRY_DELAY.length) {
            index = RETRY_DELAY[retryIndex];
        } else {
            index = RETRY_DELAY[RETRY_DELAY.length - 1];
        }
        return index;
    }

    static void initActivity(final Activity activity) {
        // This only logs a warning when the flag is false and does nothing when it is true.
        if (!HmsPushConfig.ALLOW_UPDATE_DIALOG) {
            Log.w(TAG, "init activity forbidden, because ALLOW_UPDATE_DIALOG is false.");
        }
    }
}
