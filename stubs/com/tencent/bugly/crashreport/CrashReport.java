// Stand-in for the Tencent Bugly crash-report SDK: the real SDK uploads crashes to a remote service and carries native
// code. Here nothing is uploaded; reports go to the log, and user data stays in memory.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static final Map<String, String> sUserData = new ConcurrentHashMap<>();
    private static volatile String sUserId = "unknown";
    private static volatile int sUserSceneTag;

    private CrashReport() {
    }

    /** Called when a crash is handled; the returned map is extra data for the report. */
    public static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;

        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                    String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private final Context mContext;
        private boolean mUploadProcess = true;
        private boolean mEnableUserInfo = true;
        private CrashHandleCallback mCrashHandleCallback;

        public UserStrategy(Context context) {
            mContext = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }

        public void setEnableUserInfo(boolean enableUserInfo) {
            mEnableUserInfo = enableUserInfo;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            mCrashHandleCallback = callback;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return mCrashHandleCallback;
        }
    }

    /**
     * Hands uncaught Java crashes to the strategy's callback (and logs its extra data), then to the handler that
     * was installed before.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        final CrashHandleCallback callback = strategy == null ? null : strategy.getCrashHandleCallback();
        if (callback == null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    Map<String, String> extra = callback.onCrashHandleStart(CrashHandleCallback.CRASHTYPE_JAVA_CRASH,
                            e.getClass().getName(), e.getMessage(), stackOf(e));
                    Log.e(TAG, "crash in " + t.getName() + ", user " + sUserId + ", data " + sUserData
                            + ", extra " + extra, e);
                } catch (Throwable ignored) {
                    // the report must never hide the crash itself
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception (not uploaded)", throwable);
    }

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void putUserData(Context context, String key, String value) {
        if (key != null && value != null) {
            sUserData.put(key, value);
        }
    }

    public static void setUserSceneTag(Context context, int tagId) {
        sUserSceneTag = tagId;
    }

    private static String stackOf(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
