/*
 * Installs itself as the process-wide default uncaught exception handler. It decides, by exception
 * type, thread and text in the stack trace, which errors to report through CrashReport and then
 * swallow instead of letting the app stop. init must be called once with a Context. It saves the
 * earlier default handler and posts a runnable that re-enters Looper.loop on the main looper, so
 * errors judged by filterUiException do not end the main loop. Other errors reach
 * uncaughtException, which either returns for filtered ones or uploads the crash and passes it on
 * to the saved handler.
 */
package com.ximalaya.ting.android.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    /**
     * The handler that was the default before init; unfiltered crashes are passed on to it, and
     * when it is null the process exits instead.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    /**
     * The single instance, created on first use by getInstance.
     */
    private static CrashHandler crashHandler;
    private Handler mUiHandler;
    /**
     * Wraps the main loop; after a swallowed error it posts itself again so that the loop
     * restarts.
     */
    private Runnable mLooperRunnable;
    /**
     * Appended to log file names; its pattern starts with an underscore, so it follows the version
     * name directly.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");

    private static final String INTENT_RETURN_CODE = "intent_return_code";
    private static final String INTENT_ERROR_INFO = "intent_return_exception";
    private static final String INTENT_LOAD_PATCH_VERSION = "intent_load_patch_version";

    private static final int LOAD_OK = 0;
    private static final int LOAD_ERROR = -1;

    public static final int MAX_CRASH_COUNT = 3;

    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    /**
     * Private, so instances come only from getInstance.
     */
    private CrashHandler() {

    }

    /**
     * Returns true when a crash has been reported and should be swallowed. The checks run in order
     * and stop at the first match. The first four only catch NullPointerExceptions naming specific
     * classes. The next branch holds type-and-text rules for traces without the JavaScript dialog
     * frames, and the final else swallows crashes whose traces do contain those frames.
     */
    public static boolean filterException(Throwable throwable, Thread t) {
        if (ConstantsOpenSdk.isDebug) {
            return false;
        }
        // The thread with id 1 is never swallowed here; errors thrown inside the looper runnable
        // posted by init are judged by filterUiException instead.
        if (t.getId() == 1) {
            return false;
        } else if (throwable == null || throwable.getMessage() == null) {
            return false;
        } else if (throwable.getStackTrace() == null) {
            return false;
        } else {
            StackTraceElement stackTraceElement = null;
            // An empty stack trace array also ends in false, because no first element can be read.
            if (throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
                stackTraceElement = throwable.getStackTrace()[0];
            }
            if (stackTraceElement == null) {
                return false;
            }
            // - 捕获错误异常日志
            String stackTraceString = Log.getStackTraceString(throwable);
            if (!TextUtils.isEmpty(stackTraceString)) {
                // These NullPointerException rules match the text in the message or in the full
                // trace, so the class name may appear in either one.
                if (throwable instanceof NullPointerException
                    && throwable.getMessage().contains("ssl_session == null")) {
                    CrashReport.postCatchedException(throwable);
                    LogUtil.error("CrashHandle拦截", stackTraceString);
                    return true;
                } else if (throwable instanceof NullPointerException && (throwable.getMessage()
                    .contains("com.lishu.net.LishuNet") || stackTraceString.contains("com.lishu.net.LishuNet"))) {
                    CrashReport.postCatchedException(throwable);
                    LogUtil.error("CrashHandle拦截", stackTraceString);
                    return true;
                } else if (throwable instanceof NullPointerException
                    && (throwable.getMessage().contains("jp.tkgktyk.flyingandroid.FlyingAndroid")
                    || stackTraceString.contains("jp.tkgktyk.flyingandroid.FlyingAndroid"))) {
                    CrashReport.postCatchedException(throwable);
                    LogUtil.error("CrashHandle拦截", stackTraceString);
                    return true;
                } else if (throwable instanceof NullPointerException && (stackTraceString
                    .contains("de.robv.android.xposed.XposedBridge") || throwable.getMessage()
                    .contains("de.robv.android.xposed.XposedBridge"))) {
                    CrashReport.postCatchedException(throwable);
                    LogUtil.error("CrashHandle拦截", stackTraceString);
                    return true;
                } else if (!(stackTraceString
                    .contains("com.android.webview.chromium.WebViewContentsClientAdapter.showDefaultJsDialog")
                    || stackTraceString.contains("com.tencent.smtt.sdk.JsDialogHelper.showDialog"))) {
                    // Thread-name rules match any thread whose name contains the WorkManager
                    // executor prefix, and only for the listed exception types.
                    if (throwable instanceof SQLiteFullException && t.getName() != null && t.getName()
                        .contains("WorkManagerTaskExecutor-thread")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof IllegalStateException && t.getName() != null && t.getName()
                        .contains("WorkManagerTaskExecutor-thread")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof IllegalStateException && stackTraceString
                        .contains("androidx.work.impl.utils.ForceStopRunnable.run") && stackTraceString
                        .contains("android.database.sqlite.SQLiteClosable.acquireReference")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof SQLiteDiskIOException && t.getName() != null && t.getName()
                        .contains("WorkManagerTaskExecutor-thread")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof IllegalStateException && Log.getStackTraceString(throwable)
                        .contains("android.arch.persistence.room") && Log.getStackTraceString(throwable)
                        .contains("androidx.work.impl.utils.ForceStopRunnable")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof RuntimeException && Log.getStackTraceString(throwable)
                        .contains("Package not found: com.android.webview") && Log.getStackTraceString(throwable)
                        .contains("com.tencent.smtt.sdk.WebViewDelegate.getPackageId")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof IncompatibleClassChangeError && stackTraceString
                        .contains("com.bun.miitmdid.supplier")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof SQLiteDatabaseLockedException && stackTraceString
                        .contains("com.tencent.smtt.sdk.WebViewDatabaseClassic.initDatabase")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof ClassNotFoundException && stackTraceString
                        .contains("com.tencent.common.plugin.QBPluginDBHelper")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof ClassNotFoundException && stackTraceString
                        .contains("com.ximalaya.ting.android.car.applink.AppLinkService")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof NullPointerException && stackTraceString
                        .contains("android.animation.ValueAnimator.startAnimation")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof UnsatisfiedLinkError && stackTraceString
                        .contains("com.ximalaya.ting.android.framework.manager.GifHelper")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof NoClassDefFoundError && stackTraceString
                        .contains("org/chromium/android_webview/AwContents")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof WindowManager.BadTokenException) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof AssertionError && stackTraceString
                        .contains("com.airbnb.lottie.LottieAnimationView")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (throwable instanceof SQLiteFullException && stackTraceString
                        .contains("android.database.sqlite.SQLiteConnection.nativeExecuteForChangedRowCount")) {
                        // reported, but still passed on to the default handler
                        CrashReport.postCatchedException(throwable);
                    } else if (stackTraceString.contains("com.tencent.tbs.core") || stackTraceString
                        .contains("com.tencent.smtt.webkit") || stackTraceString.contains("com.tencent.tbs.common")) {
                        // These text-only rules apply to any exception type whose trace mentions
                        // the listed packages.
                        CrashReport.postCatchedException(throwable);
                        return true;
                    } else if (stackTraceString.contains("com.qq.e.comm.plugin")) {
                        CrashReport.postCatchedException(throwable);
                        return true;
                    }
                } else {
                    // Crashes from the JavaScript dialog paths are reported, logged and swallowed,
                    // because the debug case already returned false at the top.
                    CrashReport.postCatchedException(throwable);
                    LogUtil.error("CrashHandle拦截", stackTraceString);
                    return !ConstantsOpenSdk.isDebug;
                }
            }
            // Reached when no rule matched, and also by the SQLiteFullException rule above, which
            // reports but does not return.
            return false;
        }
    }

    /**
     * Used only by the looper runnable from init, where true means the error is swallowed and the
     * main loop is restarted. Unlike filterException it also rejects an empty message, and it
     * checks the JavaScript dialog frames first, with no thread-name rules. Its checks are in
     * order and the first match wins.
     */
    private boolean filterUiException(Throwable throwable) {
        if (ConstantsOpenSdk.isDebug) {
            return false;
        }
        if (throwable == null || TextUtils.isEmpty(throwable.getMessage())) {
            return false;
        }
        String stackTraceString = Log.getStackTraceString(throwable);
        if (TextUtils.isEmpty(stackTraceString)) {
            return false;
        }
        if (stackTraceString.contains("com.android.webview.chromium.WebViewContentsClientAdapter.showDefaultJsDialog")
            || stackTraceString.contains("com.tencent.smtt.sdk.JsDialogHelper.showDialog")) {
            CrashReport.postCatchedException(throwable);
            LogUtil.error("CrashHandle拦截", stackTraceString);
            return true;
        } else if (throwable instanceof NullPointerException && stackTraceString.contains("android.os.Message.toString")
            && stackTraceString
            .contains("Attempt to invoke virtual method 'java.lang.Class java.lang.Object.getClass()' on a null object reference")) {
            CrashReport.postCatchedException(throwable);
            LogUtil.error("CrashHandle拦截", stackTraceString);
            return true;
        } else if (throwable instanceof NullPointerException && stackTraceString
            .contains("android.support.v4.app.FragmentManagerImpl.makeInactive") && stackTraceString
            .contains("void android.util.SparseArray.put")) {
            CrashReport.postCatchedException(throwable);
            LogUtil.error("CrashHandle拦截", stackTraceString);
            return true;
        } else if (throwable instanceof IllegalArgumentException && stackTraceString
            .contains("bitmap size exceeds 32bits") && stackTraceString.contains("android.graphics.Bitmap.nativeCreate")
        ) {
            CrashReport.postCatchedException(throwable);
            LogUtil.error("CrashHandle拦截", stackTraceString);
            return true;
        } else if (throwable instanceof RuntimeException && stackTraceString
            .contains("Package not found: com.google.android.webview") && stackTraceString
            .contains("com.tencent.smtt.sdk.WebViewDelegate.getPackageId")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof IllegalArgumentException && stackTraceString
            .contains("timeInMillis must be between the values of getMinDate() and getMaxDate()") && stackTraceString
            .contains("android.widget.CalendarViewLegacyDelegate.goTo")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof SecurityException && stackTraceString.contains("Unable to start service")
            && stackTraceString.contains(
            "act=ACTION_CONSTRAINTS_CHANGED cmp=com.ximalaya.ting.android/androidx.work.impl.background.systemalarm.SystemAlarmService")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof WindowManager.BadTokenException) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof IllegalArgumentException && stackTraceString
            .contains("firework_container_id")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof AssertionError && stackTraceString
            .contains("com.airbnb.lottie.LottieAnimationView")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof IllegalArgumentException && stackTraceString
            .contains("Unable to create layer for FeedApplication")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof ClassCastException && stackTraceString
            .contains("android.view.ViewGroup$LayoutParams cannot be cast to")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof ClassNotFoundException && stackTraceString
            .contains("com.alibaba.security.biometrics.face.auth.FaceLivenessActivity")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof NullPointerException && stackTraceString
            .contains("android.animation.PropertyValuesHolder.setupSetterAndGetter")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof IllegalStateException && stackTraceString
            .contains("Unable to create layer for FeedApplication")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (throwable instanceof NullPointerException && stackTraceString
            .contains("com.ximalaya.ting.android.main.playModule.view")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (stackTraceString.contains("com.tencent.tbs.core") || stackTraceString
            .contains("com.tencent.smtt.webkit") || stackTraceString.contains("com.tencent.tbs.common")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (stackTraceString.contains("androidx.work.impl.background.systemalarm.RescheduleReceiver")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (stackTraceString.contains("com.ximalaya.ting.android.car.applink.AppLinkService")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (stackTraceString.contains("int android.view.View.mPrivateFlags")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (stackTraceString.contains("Package not found: com.android.webview")) {
            CrashReport.postCatchedException(throwable);
            return true;
        } else if (stackTraceString.contains("com.qq.e.comm.plugin")) {
            CrashReport.postCatchedException(throwable);
            return true;
        }
        return false;
    }

    /**
     * Double-checked creation: only the first call, or a race at that moment, enters the
     * synchronized block, and later calls return the stored instance.
     */
    public static CrashHandler getInstance() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                if (crashHandler == null) {
                    crashHandler = new CrashHandler();
                }
            }
        }
        return crashHandler;
    }

    /**
     * Returns null unless external storage is mounted. The path is built from the private root dir
     * plus "/files/error/", the phone model, the version name and the formatted current time.
     * Calls within the same second therefore get the same name, and parent directories are created
     * when missing.
     */
    public static File getLogFilePath(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        String dirPath =
            FileUtilBase.getPrivateRootDir(context) + "/files/error/" + SerialInfo.getPhoneModel() + "_"
                + SerialInfo.getVersionName(context) + simpleDateFormat.format(new Date()) + ".txt";
        File file = new File(dirPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Writes one block of device info, the current time, the thread id, the message and the stack
     * trace, followed by a dashed separator. A null path from getLogFilePath makes the FileWriter
     * throw, and the catch absorbs that, so nothing is written.
     */
    public static void writeLog(Context context, Thread thread, Throwable ex) {
        File logFile = getLogFilePath(context);

        String message = String.format(
            "CustomUncaughtExceptionHandler.uncaughtException: Thread %d Message %s", thread.getId(), ex.getMessage());

        PrintWriter writer = null;
        try {
            // Appending means two crashes in the same second are both kept in the one file.
            boolean append = true;
            writer = new PrintWriter(new FileWriter(logFile, append));
            writer.print(String.format("%s\r\n\r\n%s\r\n\r\nThread: %d\r\n\r\nMessage:\r\n\r\n%s\r\n\r\nStack Trace:" +
                "\r\n\r\n%s", BaseUtil.geDeviceInfo(context), new Date(), thread.getId(), ex.getMessage(), Log
                .getStackTraceString(ex)));
            writer.print("\n\n---------------------------------------------------------------------------\n\n");
        } catch (Throwable e) {
            // writing the log is best effort
        } finally {
            // Closing flushes the PrintWriter; without it, the buffered text could be lost when
            // the process dies.
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Should be called once, early. A second call would record this instance as mDefaultHandler,
     * and it would then pass crashes on to itself.
     */
    public void init(Context context) {
        mContext = context;
        // Saved before the replacement so that unfiltered crashes can be chained to it in
        // uncaughtException.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        CrashHandlerProxy.getInstance().setUserSystemDefaultHandler(true);
        mUiHandler = new Handler(Looper.getMainLooper());
        mLooperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the main message queue nested inside this posted message, so an error
                    // from any later main-thread message unwinds to the catch below.
                    Looper.loop();
                } catch (final Throwable e) {
                    // In debug builds every error is rethrown, so the app crashes as usual.
                    if (ConstantsOpenSdk.isDebug) {
                        throw e;
                    } else if (filterUiException(e)) {
                        e.printStackTrace();
                        // When this runnable returns, the outer loop resumes and soon runs the
                        // reposted runnable, which enters Looper.loop again.
                        mUiHandler.post(mLooperRunnable);
                    } else {
                        // A rethrown error leaves the main thread and goes to the default handler
                        // set above.
                        throw e;
                    }
                }
            }
        };
        mUiHandler.post(mLooperRunnable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Swallowed crashes stop here, so they are neither uploaded nor recorded with
        // SafeStartManager.
        boolean filterException = filterException(ex, thread);
        if (filterException) {
            return;
        }
        // Every crash that was not swallowed is passed to UploadCrashLog with the tag
        // "CrashHandler" before the other steps run.
        UploadCrashLog.uploadCrashLog(ex, "CrashHandler");

        onFastCrashProtect();
        SafeStartManager.newInstance().crash(mContext);

        // The local error file is written only in debug builds, and only when both the thread and
        // the throwable are present.
        if (thread != null && ex != null) {
            if (ConstantsOpenSdk.isDebug) {
                CrashHandler.writeLog(mContext, thread, ex);
            }
        }
        if (mDefaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler to pass the crash on to, the process is ended directly with
            // status 0.
            System.exit(0);
        }
    }

    public static void onFastCrashProtect() {

    }

}
