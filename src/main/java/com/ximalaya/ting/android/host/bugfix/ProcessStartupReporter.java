/*
 * Reports, once per process, the first main-thread component lifecycle message that reaches report
 * within a few seconds of process start, but only when a persisted switch is on. saveConfigure
 * copies an A/B test value into MMKV, and checkSetting reads that value once and caches it for the
 * rest of the process. hook checks the switch and, if it is on, calls RemoteExceptionHack.hookH.
 * report checks the message, the switch and the time window, then formats the message and posts a
 * delayed JSON log on a background handler. The static start time, the reported flag and the
 * cached switch are shared by all callers.
 */
package com.ximalaya.ting.android.host.bugfix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Printer;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.RemoteExceptionHack;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 采取的主要防护措施 :
 * 1. 限制总时间, 开关用abtest
 * 2. 每次只报一类上报(出现就行)
 */
public class ProcessStartupReporter {
    public static final String TAG = "PSR_";

    /**
     * MMKV key: saveConfigure writes the switch under it and checkSetting reads it.
     */
    public static final String SETTING_KEY = "process_start_info_report";

    /**
     * A/B test key: only the value "1" turns reporting on.
     */
    public static final String ABTEST_KEY = "android_process_startup_msg";
    /**
     * Delay in milliseconds before a built report is serialized and logged on the background
     * handler.
     */
    public static final int REPORT_DELAY_TIME = 6000;

    public static final String XLOG_TYPE = "apm";
    public static final String XLOG_SUB_TYPE = "processStartReason";

    /**
     * Set when this class is initialized, so the report window is measured from that moment.
     */
    public static long sProcessStartTime = System.currentTimeMillis();
    /**
     * Becomes true when the first lifecycle message is reported; after that reportInternal builds
     * no more reports.
     */
    public static boolean sComponentLifecycleMessageReported;

    public static String sProcessName;

    /**
     * Release report window of 4000 ms, counted from sProcessStartTime.
     */
    private static final long REPORT_MAX_TIME = 1000 * 4;
    /**
     * Debug report window of 14000 ms.
     */
    private static final long REPORT_MAX_TIME_DEBUG = 1000 * 14;

    /**
     * Formats the wall-clock prefix of each reported message, such as 2000-01-01 12:00:00.123.
     */
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * The ActivityThread handler and its mCallback field, looked up by reflection once and then
     * reused by printMainThreadCallback.
     */
    private static Handler hInstance;
    private static Field mCallbackField;

    public interface MainThreadMessageID {
        //        android.app.ActivityThread.H.RECEIVER
        // 113
        int RECEIVER = 113;

        //        android.app.ActivityThread.H.CREATE_SERVICE
        // 114
        int CREATE_SERVICE = RECEIVER + 1;

        //        android.app.ActivityThread.H.SERVICE_ARGS
        // 115
        int SERVICE_ARGS = RECEIVER + 2;

        //        android.app.ActivityThread.H.STOP_SERVICE
        // 116
        int STOP_SERVICE = RECEIVER + 3;

        //        android.app.ActivityThread.H.BIND_SERVICE
        // 121
        int BIND_SERVICE = RECEIVER + 8;

        //        android.app.ActivityThread.H.UNBIND_SERVICE
        // 122
        int UNBIND_SERVICE = RECEIVER + 9;

        // android.app.ActivityThread.H.REMOVE_PROVIDER
        // 131
        int REMOVE_PROVIDER = RECEIVER + 18;

        //        android.app.ActivityThread.H.DISPATCH_PACKAGE_BROADCAST
        // 133
        int DISPATCH_PACKAGE_BROADCAST = RECEIVER + 20;

        //        android.app.ActivityThread.H.UNSTABLE_PROVIDER_DIED
        // = 142;
        int UNSTABLE_PROVIDER_DIED = RECEIVER + 29;

        //        android.app.ActivityThread.H.INSTALL_PROVIDER
        // = 145;
        int INSTALL_PROVIDER = RECEIVER + 32;

        //        android.app.ActivityThread.H.ON_NEW_ACTIVITY_OPTIONS
        // = 146;
        int ON_NEW_ACTIVITY_OPTIONS = RECEIVER + 33;

        //        android.app.ActivityThread.H.EXECUTE_TRANSACTION = 159;
        int EXECUTE_TRANSACTION = RECEIVER + 46;

        //        android.app.ActivityThread.H.RELAUNCH_ACTIVITY = 160;
        int RELAUNCH_ACTIVITY = EXECUTE_TRANSACTION + 1;

        /**
         * The what codes that count as component lifecycle messages; for example BIND_SERVICE is
         * RECEIVER + 8, which is 121.
         */
        List<Integer> componentLifecycleIdList = Arrays.asList(RECEIVER, CREATE_SERVICE, SERVICE_ARGS, STOP_SERVICE,
                BIND_SERVICE, UNBIND_SERVICE, REMOVE_PROVIDER, DISPATCH_PACKAGE_BROADCAST, UNSTABLE_PROVIDER_DIED,
                INSTALL_PROVIDER, ON_NEW_ACTIVITY_OPTIONS, EXECUTE_TRANSACTION, RELAUNCH_ACTIVITY);
    }


    /**
     * Gson serializes this in reportMessage, so its field names become the JSON keys.
     */
    public static class ReportModel {
        public String processName;
        public int types;

        public String scheduleInfo;

        public static final int TYPE_ALL_LAUNCH_MSG = 1;
        public static final int TYPE_FIRST_COMPONENT_LIFECYCLE_MSG = 2;
    }

    /**
     * Entry point for a main-thread message; any throwable is swallowed in release builds and
     * rethrown in debug builds.
     */
    public static void report(final Message message) {
        try {
            if (checkCanReport(message)) reportInternal(message);
        } catch (Throwable t) {
            if (ConstantsOpenSdk.isDebug) { throw t; }
        }
    }

    /**
     * Rejects a message with no obj, because reportInternal calls obj.toString().
     */
    private static boolean checkCanReport(Message message) {
        if (message == null || message.obj == null) {
            return false;
        }
        if (!checkSetting(null)) {
            debugLog("setting not open, return");
            return false;
        }

        // Example: a message 3500 ms after start passes (3500 <= 4000); at 5000 ms it is rejected
        // in release but still passes in debug, where the limit is 14000.
        long curTimeDiff = System.currentTimeMillis() - sProcessStartTime;
        return curTimeDiff <= getMaxReportTime();
    }

    private static long getMaxReportTime() {
        if (ConstantsOpenSdk.isDebug)
            debugLog("getMaxReportTime: " + (ConstantsOpenSdk.isDebug ? REPORT_MAX_TIME_DEBUG : REPORT_MAX_TIME));

        return ConstantsOpenSdk.isDebug ? REPORT_MAX_TIME_DEBUG : REPORT_MAX_TIME;
    }

    /**
     * Builds a "time|obj" string; only a message whose what is in componentLifecycleIdList is
     * reported.
     */
    private static void reportInternal(Message message) {
        if (ConstantsOpenSdk.isDebug) debugLog("report " + message);

        // Resolves the process name lazily on the first report and keeps it for later ones.
        if (sProcessName == null) sProcessName = BaseUtil.getCurProcessName(BaseApplication.getMyApplicationContext());

        String curTimeString = sFormat.format(System.currentTimeMillis());
        String msgString = curTimeString + "|" + message.obj.toString();
        // The flag is set before the delayed post runs, so messages that arrive during the 6000 ms
        // delay are not reported again.
        if (!sComponentLifecycleMessageReported) {
            if (MainThreadMessageID.componentLifecycleIdList.contains(message.what)) {
                sComponentLifecycleMessageReported = true;
                ReportModel model = new ReportModel();
                model.types = ReportModel.TYPE_FIRST_COMPONENT_LIFECYCLE_MSG;
                model.processName = sProcessName;
                model.scheduleInfo = msgString;
                reportMessage("firstComponent", model);
            }
        }
    }

    /**
     * Serializes and logs on the background handler after REPORT_DELAY_TIME; debugInfo is used
     * only in the debug log line.
     */
    private static void reportMessage(final String debugInfo, final ReportModel reportModel) {
        HandlerManager.obtainBackgroundHandler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String reportString = GsonUtils.toJson(reportModel);
                        if (ConstantsOpenSdk.isDebug)
                            debugLog("reportMessage " + debugInfo + " >>> " + reportString);

                        XmLogger.log(XLOG_TYPE, XLOG_SUB_TYPE, reportString);
                    }
                }, REPORT_DELAY_TIME);
    }

    /**
     * Cached switch value, where null means not resolved yet; once set, later MMKV changes from
     * saveConfigure are not seen by this process.
     */
    private static Boolean sSettingOpen;

    public static boolean checkSetting(Context context) {
        // A local copy, so the null check and the return read the same value.
        Boolean sSettingOpen = ProcessStartupReporter.sSettingOpen;
        if (sSettingOpen != null) return sSettingOpen;

        // Falls back to the application context, then to the top activity.
        if (context == null) {
            context = BaseApplication.getMyApplicationContext();
            if (context == null) context = BaseApplication.getTopActivity();
        }
        // A missing context returns false without caching, so a later call can still resolve the
        // switch.
        if (context == null) {
            debugLog("checkSetting >>> failed, context is null");
            return false;
        }

        // Only the main and player processes can enable reporting; other processes get false each
        // time, and the result is not cached.
        boolean processCheckResult = BaseUtil.isMainProcess(context) || BaseUtil.isPlayerProcess(context);
        if (!processCheckResult) return false;

        // MMKV is initialized here before getInstance, because this may run early in process
        // start.
        MMKVUtil.initialize(context);
        boolean settingOpen = MMKVUtil.getInstance()
                .getBoolean(SETTING_KEY);
        debugLog("checkSetting >>> settingOpen: " + settingOpen);
        ProcessStartupReporter.sSettingOpen = settingOpen;
        return settingOpen;
    }

    public static void debugLog(String msg) {
        if (ConstantsOpenSdk.isDebug) Log.d(TAG, msg);
    }

    public static void saveConfigure() {
        try {
            debugLog("saveConfigure >>> ");
            // The default "-2" and any value other than "1" store false, which turns reporting
            // off.
            String abtestConfigure = ABTest.getString(ABTEST_KEY, "-2");
            boolean settingOpen = "1".equals(abtestConfigure);
            MMKVUtil.getInstance()
                    .saveBoolean(SETTING_KEY, settingOpen);
            debugLog("saveConfigure >> settingOpen: " + settingOpen + ", abtestConfigure:" + abtestConfigure);
        } catch (Throwable t) {
            if (ConstantsOpenSdk.isDebug) { throw t; }
        }
    }

    /**
     * Installs the reporting hook only when the switch is on; throwables are swallowed in release
     * and rethrown in debug.
     */
    public static void hook(Context context) {
        try {
            boolean setting = ProcessStartupReporter.checkSetting(context);
            if (ConstantsOpenSdk.isDebug) Log.d(TAG, "hook: " + Log.getStackTraceString(new Throwable("test")));
            debugLog("hook s1 , open? " + setting);

            boolean settingOpen = setting;
            if (!settingOpen) return;

            if (ConstantsOpenSdk.isDebug) { setLooperLoggingForDebug(); }

            // This persisted flag, which defaults to false, is passed straight into hookH.
            boolean blockRhsServiceBuglyReport = MMKVUtil.getInstance().getBoolean("item_stop_servic_bugly_report", false);
            RemoteExceptionHack.hookH(blockRhsServiceBuglyReport);
            debugLog("hook s2 hookH");
        } catch (Throwable t) {
            if (ConstantsOpenSdk.isDebug) { throw t; }
        }
    }

    /**
     * Debug only, and only when the system property debug.psr.looper is set to something other
     * than "-1": it logs each main-looper dispatch line.
     */
    private static void setLooperLoggingForDebug() {
        if (!ConstantsOpenSdk.isDebug) return;
        String debugLooperProperty = ToolUtil.getSystemProperty("debug.psr.looper", "-1");
        if ("-1".equals(debugLooperProperty)) return;
        Looper l = Looper.getMainLooper();
        l.setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                debugLog("LooperDispatch " + x);
                // Runs for each dispatch line the main looper prints, so the handler's current
                // callback is logged again each time.
                printMainThreadCallback();
            }
        });
    }

    /**
     * Reads ActivityThread.mH and Handler.mCallback by reflection; the lookup is redone while
     * either cached value is still null, and failures are only printed.
     */
    private static void printMainThreadCallback() {
        try {
            if (mCallbackField == null || hInstance == null) {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Field mHField = activityThreadClass.getDeclaredField("mH");
                mHField.setAccessible(true);
                Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread")
                        .invoke(null);
                hInstance = (Handler) mHField.get(activityThread);
                mCallbackField = Handler.class.getDeclaredField("mCallback");
                mCallbackField.setAccessible(true);
            }
            debugLog("MainThreadCallback >>> " + mCallbackField.get(hInstance));
        } catch (Throwable t) { t.printStackTrace(); }
    }

    /**
     * Logs the caller's stack trace with a message, in debug builds only.
     */
    public static void printStacktraceDebug(String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, msg + " exec : " + Log.getStackTraceString(new Throwable("test")));
        }
    }

}
