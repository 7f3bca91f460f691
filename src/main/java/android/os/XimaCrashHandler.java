/*
 * Installs itself as the process-wide default uncaught-exception handler and decides, for each
 * crash, whether to swallow it or let it end the process. uncaughtException hands the crash
 * straight to the previous handler until the privacy policy is agreed. After that, filterException
 * matches the throwable's type, its thread and its stack-trace text against known patterns, and a
 * matching crash is swallowed. A crash that matches nothing is uploaded, recorded and counted by
 * onFastCrashProtect, which wipes downloaded patch directories after repeated quick crashes, and
 * is then passed on to the previous handler or ends the process. Shared static state holds bundle
 * activity and service names read lazily from manifest meta-data, cached reflection fields and a
 * cached ApplicationInfo, so init(Context) must run before any path that reads mContext.
 */
package android.os;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.ApplicationLike;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.BundleClassNotFoundException;
import com.ximalaya.ting.android.framework.CrashHandlerProxy;
import com.ximalaya.ting.android.framework.SafeStartManager;
import com.ximalaya.ting.android.framework.UploadCrashLog;
import com.ximalaya.ting.android.framework.crash.CrashResultHandler;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.McPrivacyAgreedManager;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * @description 当UncaughtException发生时会转入该函数来处理
 */
public class XimaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Volatile, so a value written on one thread is seen by isRun() on another; nothing in this
     * class assigns it.
     */
    public static volatile boolean sIsRun = false;

    /**
     * Number of quick crashes after a successful patch load that triggers the wipe: stored counts
     * 0→1 and 1→2 are saved, and the move 2→3 reaches this limit.
     */
    public static final int MAX_CRASH_COUNT = 3;

    /**
     * Suffix pattern for log file names, precise to the second, so logs written in different
     * seconds get different files.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");
    private static final String TAG = "CrashHandler";
    /**
     * Flat list of service class names from every non-built-in bundle; only membership is tested,
     * so the owning bundle is not kept.
     */
    private static List<String> bundleServices = null;
    /**
     * Maps a bundle name to the activity class names it declares. Both this and bundleServices
     * stay null until initBundle finds a bundle list, and "both null" is what triggers loading.
     */
    private static Map<String, List<String>> bundleActivities = null;
    /**
     * Set once reflection in getTopActivity fails; every later call returns null at once instead
     * of retrying.
     */
    private static boolean mIgnore = false;

    /**
     * A crash within 10 000 ms of application start counts as a quick crash in onFastCrashProtect.
     */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    /**
     * Extra keys read from the patch-load result intent in onFastCrashProtect.
     */
    private static final String INTENT_RETURN_CODE = "intent_return_code";
    private static final String INTENT_LOAD_PATCH_VERSION = "intent_load_patch_version";
    private static final String INTENT_ERROR_INFO = "intent_return_exception";

    /**
     * A missing return-code extra defaults to -1, equal to LOAD_ERROR, so an intent without the
     * extra is treated as a failed load.
     */
    private static final int LOAD_OK = 0;
    private static final int LOAD_ERROR = -1;
    /**
     * ConfigureCenter keys, in the "android" group, for a single remotely configured substring; a
     * trace containing it is swallowed.
     */
    private static final String FILTER_STRING = "filterString";
    private static final String FILTER_STRING_NEW = "filterStringNew";

    /**
     * Searched as plain text in the printed trace, so it matches when this exception type appears
     * anywhere in the trace, including a "Caused by" section.
     */
    private static final String PLUGIN_CLASS_NOT_FOUND_E = "com.ximalaya.ting.android.framework.BundleClassNotFoundException";


    /**
     * Handler that was installed before initNotUiCrashHandler. If it is null, because none existed
     * or that method never ran, crashes end with System.exit(0).
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Set by init; read by getMetaData, filterUiException, SafeStartManager and writeLog, so a
     * crash before init reaches them with null.
     */
    private Context mContext;

    /**
     * Holder idiom: Inner is initialized on the first call, and class initialization runs once, so
     * every call returns the same instance without locking.
     */
    public static XimaCrashHandler getInstance() {
        return Inner.instance;
    }

    private XimaCrashHandler() {

    }

    /**
     * Reads the static bundleList from a host configuration class by reflection. For each
     * non-built-in bundle it looks up the manifest meta-data keys
     * "<bundleName>_application_activity" and "<bundleName>_application_service", both
     * comma-separated. For example, bundle "x" with meta-data "a.B,a.C" yields
     * bundleActivities["x"] = [a.B, a.C]. Every error is printed and leaves whatever was already
     * collected.
     */
    private static void initBundle() {
        try {
            Class<?> aClass = Class.forName("com.ximalaya.ting.android.host.manager.bundleframework.Configure");
            // The field is static, so it is read with a null receiver; if it holds null, both
            // collections stay null and the next check call tries to load again.
            List<Object> bundles = (List<Object>) aClass.getDeclaredField("bundleList").get(null);
            if (bundles != null) {
                // Both collections are created before the loop, so a failure partway through still
                // leaves them non-null and prevents any further attempt to load.
                bundleServices = new ArrayList<>(20);
                bundleActivities = new HashMap<>(20);
                for (Object bundle : bundles) {
                    boolean buildIn = (boolean) bundle.getClass().getDeclaredMethod("isBuildIn").invoke(bundle);
                    if (!buildIn) {
                        String bundleName = (String) bundle.getClass().getDeclaredField("bundleName").get(bundle);
                        String activityKey = bundleName + "_application_activity";
                        String serviceKey = bundleName + "_application_service";

                        String activityStr = getInstance().getMetaData(activityKey);
                        if (activityStr != null) {
                            // A bundle name that appears twice replaces its earlier activity list.
                            bundleActivities.put(bundleName, Arrays.asList(activityStr.split(",")));
                        }

                        String serviceStr = getInstance().getMetaData(serviceKey);
                        if (serviceStr != null) {
                            String[] split = serviceStr.split(",");
                            bundleServices.addAll(Arrays.asList(split));
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ApplicationInfo mApplicationInfo;

    /**
     * Caches ApplicationInfo in a static on first use and requires mContext from init. Returns the
     * String meta-data value for the key, or null when the package lookup fails or a
     * ClassCastException is thrown.
     */
    private String getMetaData(String key) {
        try {

            if (mApplicationInfo == null) {
                mApplicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);
            }
            return mApplicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the name of the first bundle whose declared activity name appears as a substring
     * anywhere in the given stack text, or null. The order of the HashMap decides which bundle is
     * returned when several match.
     */
    private static String checkIsBundleActivity(String content) {
        if (content == null) {
            return null;
        }
        // Loads lazily on first use; if the bundle list was null, every call repeats the
        // reflection attempt.
        if (bundleActivities == null && bundleServices == null) {
            initBundle();
        }
        if (bundleActivities != null) {
            for (Map.Entry<String, List<String>> stringListEntry : bundleActivities.entrySet()) {
                List<String> value = stringListEntry.getValue();
                if (value != null) {
                    for (String s : value) {
                        if (content.contains(s)) {
                            return stringListEntry.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lazy loading and substring test as checkIsBundleActivity, but only reports whether any
     * bundle service name appears in the text.
     */
    private static boolean checkBundleService(String content) {
        if (content == null) {
            return false;
        }
        if (bundleActivities == null && bundleServices == null) {
            initBundle();
        }
        if (bundleServices != null) {
            for (String s : bundleServices) {
                if (content.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null unless external storage is mounted. Otherwise it builds <private
     * root>/files/error/<model>_<versionName><timestamp>.log and creates the parent directories;
     * the file itself is created only when written.
     */
    public static File getLogFilePath(Context context) {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = FileUtilBase.getPrivateRootDir(context) + "/files/error/" + SerialInfo.getPhoneModel() + "_"
                    + SerialInfo.getVersionName(context) + simpleDateFormat.format(new Date()) + ".log";
            file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }
        return file;
    }

    /**
     * Must be called before crashes are handled, because getMetaData, SafeStartManager and the
     * main-process check all use this context.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The previous default handler is captured before this instance replaces it; reversing the two
     * calls would make uncaughtException chain to itself.
     */
    public void initNotUiCrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        CrashHandlerProxy.getInstance().setUserSystemDefaultHandler(true);
    }

    public boolean isRun() {
        return sIsRun;
    }

    /**
     * 获取栈顶的Activity
     */
    public static Activity getTopActivity() {
        // Once a reflection failure has set mIgnore, no further reflection is attempted for the
        // life of the process.
        if (mIgnore) {
            return null;
        }
        Activity currentActivity = null;
        try {
            //拿到ActivityThread对象
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // The three Field objects are resolved together, so testing one of them covers all
            // three. A field that getDeclaredField could not find stays null and later throws
            // inside the try.
            if (mActivitiesField == null) {
                //通过反射拿到mActivities字段，这个字段管理着APP所有的Activity
                mActivitiesField = getDeclaredField(activityThreadClass, "mActivities");
                Class<?> activityClientRecordClass = Class.forName("android.app.ActivityThread$ActivityClientRecord");
                mActivityField = getDeclaredField(activityClientRecordClass, "activity");
                mStoppedField = getDeclaredField(activityClientRecordClass, "stopped");
            }
            // currentActivityThread is static, hence invoke(null).
            Method methodCurrentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            Object activityThreadObject = methodCurrentActivityThread.invoke(null);
            Map activities = (Map) mActivitiesField.get(activityThreadObject);
            // Returns the first record, in the map's iteration order, whose activity is not
            // finishing, not destroyed and not stopped; with several live activities that order
            // decides which one comes back.
            for (Object activityRecord : activities.values()) {
                Activity activity = (Activity) mActivityField.get(activityRecord);
                if (!activity.isFinishing() && !activity.isDestroyed() && !((boolean) mStoppedField.get(activityRecord))) {
                    currentActivity = activity;//拿到当前Activity对象
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, whether a missing field, blocked access or a bad cast, disables this
            // lookup permanently.
            mIgnore = true;
        }
        return currentActivity;
    }

    /**
     * Reflection handles cached across calls by getTopActivity; they are filled only on its first
     * successful pass.
     */
    private static Field mActivitiesField;
    private static Field mActivityField;
    private static Field mStoppedField;

    /**
     * 拿到Activity中Field字段对象
     */
    public static Field getDeclaredField(Class<?> cls, String fieldName) {
        // Returns the field made accessible, or null after logging when the class has no such
        // field; callers must cope with null. Other reflection errors are not caught here.
        Field field = null;
        try {
            field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "getDeclaredField: " + fieldName, e);
        }
        return field;
    }


    /**
     * Lazy holder for the single instance returned by getInstance.
     */
    private static class Inner {
        public static XimaCrashHandler instance = new XimaCrashHandler();
    }


    /**
     * Flow for an uncaught exception: gate on privacy consent, then filter, then, for unfiltered
     * crashes only, upload, record, count for fast-crash protection, write a debug log, and
     * finally chain.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Before consent, nothing is filtered, uploaded or recorded; the crash goes directly to
        // the previous handler, or the process exits with status 0.
        if (!McPrivacyAgreedManager.isAgreedPrivacyPolicyAgreed()) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                System.exit(0);
            }
            return;
        }
        // The trace is computed once and shared by the filter and CrashResultHandler.
        String trace = Log.getStackTraceString(ex);
        // A filtered crash returns without chaining, so only the throwing thread ends and the
        // process keeps running.
        if (filterException(ex, thread, trace)) {
            CrashReport.postCatchedException(ex);
            return;
        }
        //收集信息
        UploadCrashLog.uploadCrashLog(ex, TAG);
        CrashResultHandler.getInstance().crash(0, ex.toString(), ex.getMessage(), trace, "crashhandler");
        // These steps run before chaining because the previous handler or System.exit(0) ends the
        // process, and nothing placed after them would run.
        onFastCrashProtect();
        SafeStartManager.newInstance().crash(mContext);
        // File logging happens only in debug builds; in those builds filterException never
        // filters, so every crash reaches this point.
        if (thread != null && ex != null && ConstantsOpenSdk.isDebug) {
            writeLog(mContext, thread, ex);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            System.exit(0);
        }
    }

    /**
     * Appends one report (device info, current date, thread id, message and stack trace, followed
     * by a dashed separator) to the file from getLogFilePath. Every error is swallowed, so logging
     * cannot throw from inside the crash handler. When getLogFilePath returns null, the FileWriter
     * constructor throws and nothing is written.
     */
    public static void writeLog(Context context, Thread t, Throwable e) {
        final File logFile = getLogFilePath(context);
        final String message = String.format("CustomUncaughtExceptionHandler.uncaughtException: Thread %d Message %s",
                t.getId(), e.getMessage());
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(logFile, true));
            pw.print(String.format("%s\r\n\r\n%s\r\n\r\nThread: %d\r\n\r\nMessage:\r\n\r\n%s\r\n\r\nStack Trace:\r\n\r\n%s",
                    BaseUtil.geDeviceInfo(context), new Date(), t.getId(), e.getMessage(),
                    Log.getStackTraceString(e)));
            pw.print("\n\n---------------------------------------------------------------------------\n\n");
        } catch (Throwable tr2) {

        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Returns true when a UI-related crash matches a known pattern and should be swallowed. Debug
     * builds never filter, and a throwable with a null or empty message never matches. Most
     * branches report the throwable to CrashReport as a caught exception first; a few swallow it
     * silently. The last check is the remotely configured substring.
     */
    private boolean filterUiException(Throwable ex, String stackStr) {
        if (ConstantsOpenSdk.isDebug) {
            return false;
        }
        if (ex == null || TextUtils.isEmpty(ex.getMessage())) {
            return false;
        }
        if (TextUtils.isEmpty(stackStr)) {
            return false;
        }
        // && binds tighter than ||, so each line is its own pair of type and stack text, and any
        // single pair is enough.
        if (ex instanceof IllegalStateException && (stackStr.contains("androidx.recyclerview.widget.RecyclerView$State.assertLayoutStep"))
                || ex instanceof ArrayIndexOutOfBoundsException && (stackStr.contains("androidx.recyclerview.widget.StaggeredGridLayoutManager"))
                || ex instanceof RuntimeException && (stackStr.contains("Canvas: trying to use a recycled bitmap"))
                || ex instanceof Resources.NotFoundException && (stackStr.contains("com.bytedance.sdk.openadsdk"))
                || ex instanceof IllegalStateException && (stackStr.contains("Unable to create layer for FadingEdgeRefreshLoadMoreListView"))
                || ex instanceof IllegalStateException && (stackStr.contains("android.os.MessageQueue.removeSyncBarrier"))
                || ex instanceof NullPointerException && (stackStr.contains("ViewTreeObserver.dispatchOnDraw"))
                || ex instanceof NullPointerException && (stackStr.contains("void android.view.ViewTreeObserver$OnDrawListener.onDraw()"))
                || ex instanceof NullPointerException && (stackStr.contains("Attempt to invoke virtual method 'int java.lang.Integer.intValue()' on a null object reference"))
        ) {
            return true;
        }
        // The earlier check guarantees ex.getMessage() is non-empty here. Three of these four
        // tests look at text only, whatever the exception type.
        if (ex.getMessage().contains("int android.view.View.mViewFlags'")
                || stackStr.contains("android.animation.AnimatorSet.sortNodes")
                || stackStr.contains("can't deliver broadcast")
                || ex instanceof IllegalArgumentException && (stackStr.contains("android.view.MotionEvent.getX"))
        ) {
            return true;
        }
        if (ex instanceof NullPointerException && (stackStr.contains("com.tencent.mtt.video.internal.resource")
        )
        ) {
            return true;
        }
        // Either substring alone is enough for an IllegalArgumentException to match.
        if (ex instanceof IllegalArgumentException && (stackStr.contains("radius must be > 0") || stackStr.contains("android.graphics.RadialGradient.<init>"))) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }

        if (ex instanceof ArrayIndexOutOfBoundsException && (stackStr.contains("vivo.app.nightmode.NightModeUtils.getColorOfNinePatch"))) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }
        // Matched on stack text alone, for any exception type; reported and logged before being
        // swallowed.
        if (stackStr.contains("com.android.webview.chromium.WebViewContentsClientAdapter.showDefaultJsDialog")
                || stackStr.contains("android.webkit.JsDialogHelper.showDialog")) {
            CrashReport.postCatchedException(ex);
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }
        if (ex instanceof NullPointerException && stackStr.contains("android.os.Message.toString")
                && stackStr.contains("Attempt to invoke virtual method 'java.lang.Class java.lang.Object.getClass()' on a null object reference")) {
            CrashReport.postCatchedException(ex);
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }

        if (ex instanceof NullPointerException && stackStr.contains("android.support.v4.app.FragmentManagerImpl.makeInactive")
                && stackStr.contains("void android.util.SparseArray.put")
        ) {
            CrashReport.postCatchedException(ex);
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }

        if (ex instanceof IllegalArgumentException && stackStr.contains("bitmap size exceeds 32bits")
                && stackStr.contains("android.graphics.Bitmap.nativeCreate")
        ) {
            CrashReport.postCatchedException(ex);
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }
        if (ex instanceof RuntimeException && stackStr.contains("Package not found: com.google.android.webview")
                && stackStr.contains("android.webkit.WebViewDelegate.getPackageId")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof IllegalArgumentException && stackStr.contains("timeInMillis must be between the values of getMinDate() and getMaxDate()")
                && stackStr.contains("android.widget.CalendarViewLegacyDelegate.goTo")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof SecurityException && stackStr.contains("Unable to start service")
                && stackStr.contains("act=ACTION_CONSTRAINTS_CHANGED cmp=com.ximalaya.ting.android/androidx.work.impl.background.systemalarm.SystemAlarmService")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof WindowManager.BadTokenException) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof IllegalArgumentException && stackStr.contains("firework_container_id")) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof AssertionError && stackStr.contains("com.airbnb.lottie.LottieAnimationView")) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof IllegalArgumentException && (stackStr.contains("Unable to create layer for FeedApplication") || stackStr.contains("Unable to create layer for ImageShownUtil"))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof ClassCastException && stackStr.contains("android.view.ViewGroup$LayoutParams cannot be cast to")) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof ClassNotFoundException && stackStr.contains("com.alibaba.security.biometrics.face.auth.FaceLivenessActivity")) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof NullPointerException && (stackStr.contains("android.animation.PropertyValuesHolder.setupSetterAndGetter"))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof IllegalStateException && (stackStr.contains("Unable to create layer for FeedApplication")|| (stackStr.contains("Unable to create layer for ImageShownUtil")))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof NullPointerException && (stackStr.contains("com.ximalaya.ting.android.main.playModule.view"))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        // Matched on stack text alone, so any exception type whose trace passes through these
        // packages is swallowed.
        if (stackStr.contains("com.tencent.tbs.core")
                || stackStr.contains("com.tencent.smtt.webkit")
                || stackStr.contains("com.tencent.tbs.common")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (stackStr.contains("androidx.work.impl.background.systemalarm.RescheduleReceiver")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        if (stackStr.contains("com.ximalaya.ting.android.car.applink.AppLinkService")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (stackStr.contains("int android.view.View.mPrivateFlags")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (stackStr.contains("Package not found: com.android.webview")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (stackStr.contains("com.qq.e.comm.plugin")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (stackStr.contains("android.telephony.TelephonyManager$1.lambda")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        // From here down to the WifiLockManager check, matches are swallowed without being
        // reported to CrashReport.
        if (stackStr.contains("Using WebView from more than one process at once with the same data directory")
        ) {
            return true;
        }
        if (ex instanceof IllegalStateException && stackStr.contains("com.qq.e.comm.plugin")
        ) {
            return true;
        }
        if (ex instanceof ClassNotFoundException && stackStr.contains("android.media.MediaDataSource")
        ) {
            return true;
        }
        if (ex instanceof IllegalStateException && stackStr.contains("returned input Bitmap but recycled it")
        ) {
            return true;
        }
        if (ex instanceof IllegalArgumentException && stackStr.contains("com.tencent.conneiss")
        ) {
            return true;
        }
        if (ex instanceof RuntimeException && stackStr.contains("com.google.android.exoplayer2.WifiLockManager")
        ) {
            return true;
        }
        // Recomputed from the throwable rather than taken from stackStr. The crash is swallowed
        // only in the main process, so the same crash in another process falls through.
        String stackTraceBuffer = Log.getStackTraceString(ex);
        if (ex instanceof RuntimeException &&  stackTraceBuffer.contains(PLUGIN_CLASS_NOT_FOUND_E)
        && BaseUtil.isMainProcess(mContext)) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof IllegalArgumentException && stackStr.contains("com.oppo.media.OppoMediaPlayer.setSurface")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        // DeadSystemException exists from API 24 (N), so the version check comes before the type
        // test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ex instanceof DeadSystemException && stackStr.contains("com.google.android.exoplayer2.WifiLockManager")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        // 插件中的Activity或Service找不到类时跳过以下检查
        if (!(ex instanceof ClassNotFoundException) || checkIsBundleActivity(stackStr) == null && !checkBundleService(stackStr)
        ) {
            if (ex instanceof IllegalStateException && stackStr.contains("Toast") &&
                    stackStr.contains("has already been added to the window manager")) {
                CrashReport.postCatchedException(ex);
                return true;
            }
            if (ex instanceof RuntimeException && stackStr.contains("Failed to load WebView provider: No WebView installed")) {
                CrashReport.postCatchedException(ex);
                return true;
            }
            if (ex instanceof IllegalStateException && stackStr.contains("com.google.android.exoplayer2.util.Assertions.checkState")) {
                CrashReport.postCatchedException(ex);
                return true;
            }
        }


        // Any exception here, such as a null version name, is printed and treated as no match.
        try {
            String channelId = BaseDeviceUtil.getVersionName(mContext);
            // A version name ending in ".3" selects the FILTER_STRING key; any other selects
            // FILTER_STRING_NEW.
            boolean is32111Xiaomi = channelId.endsWith(".3");

            String filterString = ConfigureCenter.getInstance().getString("android", is32111Xiaomi ? FILTER_STRING : FILTER_STRING_NEW);
            if (!TextUtils.isEmpty(filterString)) {
                Logger.i("cf_test", "filterString__" + filterString);
                // Only one substring is configured; an empty or missing value filters nothing.
                if (stackStr.contains(filterString)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when a crash should be swallowed instead of killing the process. It never
     * filters in debug builds, on the thread with id 1, when the message is null, or when the
     * stack-trace array is empty. An empty stackStr is rebuilt from ex. Branches either report to
     * CrashReport first or swallow silently, and the remote filter string is checked last.
     */
    public static boolean filterException(Throwable ex, Thread thread, String stackStr) {
        if (ConstantsOpenSdk.isDebug) {
            return false;
        }
        if (thread.getId() == 1) {
            return false;
        }
        if (ex == null || ex.getMessage() == null || ex.getStackTrace() == null) {
            return false;
        }

        // This element only serves the non-empty test; an empty stack-trace array returns false.
        String stackTraceElement = null;
        if (ex.getStackTrace() != null && ex.getStackTrace().length > 0) {
            stackTraceElement = ex.getStackTrace()[0].toString();
        } else {
            return false;
        }
        if (TextUtils.isEmpty(stackStr)) {
            stackStr = Log.getStackTraceString(ex);
        }
        if (TextUtils.isEmpty(stackStr)) {
            return false;
        }
        // Every crash that reaches this point is sent to XDCS, whether or not a later pattern
        // filters it.
        XDCSCollectUtil.statErrorToXDCS("crash_handle", "crashHandle: " + ex.getMessage() + "——————————————————" + stackStr);

        // Each line is a pair of type and stack text combined with &&; any one pair matches.
        if (ex instanceof TimeoutException
                && (stackStr.contains("java.lang.Daemons$FinalizerDaemon.doFinalize"))
                || ex instanceof NullPointerException
                && (stackStr.contains("com.umeng.commonsdk.stateless"))
                || ex instanceof TimeoutException
                && (stackStr.contains("com.android.internal.os.BinderInternal$GcWatcher.finalize()"))
        ) {
            return true;
        }
        if (ex instanceof IllegalMonitorStateException
                && stackStr.contains("java.util.concurrent.locks.AbstractQueuedSynchronizer$ConditionObject.signal")) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }

        // These checks read ex.getMessage(), which is known non-null from the earlier guard.
        if (ex instanceof NullPointerException
                && ex.getMessage().contains("ssl_session == null")) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }
        if (ex instanceof NullPointerException
                && (ex.getMessage().contains("com.lishu.net.LishuNet") || stackStr.contains("com.lishu.net.LishuNet"))) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }
        if (ex instanceof NullPointerException
                && (ex.getMessage().contains("jp.tkgktyk.flyingandroid.FlyingAndroid") || stackStr.contains("jp.tkgktyk.flyingandroid.FlyingAndroid"))) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }
        if (ex instanceof NullPointerException
                && (stackStr.contains("de.robv.android.xposed.XposedBridge") || ex.getMessage().contains("de.robv.android.xposed.XposedBridge"))) {
            Logger.e("CrashHandle拦截", stackStr);
            return true;
        }

        // Evaluates to true here, because debug builds already returned false at the top.
        if (stackStr.contains("com.android.webview.chromium.WebViewContentsClientAdapter.showDefaultJsDialog")
                || stackStr.contains("android.webkit.JsDialogHelper.showDialog")) {
            Logger.e("CrashHandle拦截", stackStr);
            return !ConstantsOpenSdk.isDebug;
        }

        // Matched on the crashing thread's name rather than on stack text; any SQLiteFullException
        // or IllegalStateException on such a thread is swallowed.
        if (ex instanceof SQLiteFullException && thread.getName() != null && thread.getName().contains("WorkManagerTaskExecutor-thread")) {
            return true;
        }
        if (ex instanceof IllegalStateException && thread.getName() != null && thread.getName().contains("WorkManagerTaskExecutor-thread")) {
            return true;
        }

        if (ex instanceof IllegalStateException && stackStr.contains("androidx.work.impl.utils.ForceStopRunnable.run") && stackStr.contains("android.database.sqlite.SQLiteClosable.acquireReference")) {
            return true;
        }
        if (ex instanceof SQLiteDiskIOException && thread.getName() != null && thread.getName().contains("WorkManagerTaskExecutor-thread")) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        // Log.getStackTraceString(ex) is used instead of stackStr, so these two checks ignore a
        // trace passed in by the caller.
        if (ex instanceof IllegalStateException && Log.getStackTraceString(ex).contains("android.arch.persistence.room") && Log.getStackTraceString(ex).contains("androidx.work.impl.utils.ForceStopRunnable")) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        if (ex instanceof RuntimeException && Log.getStackTraceString(ex).contains("Package not found: com.android.webview") && Log.getStackTraceString(ex).contains("android.webkit.WebViewDelegate.getPackageId")) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        if (ex instanceof IncompatibleClassChangeError && stackStr.contains("com.bun.miitmdid.supplier")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof SQLiteDatabaseLockedException && stackStr.contains("android.webkit.WebViewDatabaseClassic.initDatabase")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof ClassNotFoundException && stackStr.contains("com.tencent.common.plugin.QBPluginDBHelper")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof ClassNotFoundException && stackStr.contains("com.ximalaya.ting.android.car.applink.AppLinkService")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof NullPointerException && (stackStr.contains("android.animation.ValueAnimator.startAnimation"))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof UnsatisfiedLinkError && (stackStr.contains("com.ximalaya.ting.android.framework.manager.GifHelper"))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof NoClassDefFoundError && (stackStr.contains("org/chromium/android_webview/AwContents"))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof WindowManager.BadTokenException) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        if (ex instanceof AssertionError && stackStr.contains("com.airbnb.lottie.LottieAnimationView")) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        // Any trace passing through SQLiteConnection is swallowed silently, whatever the exception
        // type.
        if (stackStr.contains("android.database.sqlite.SQLiteConnection")) {
            return true;
        }

        if (stackStr.contains("com.tencent.tbs.core")
                || stackStr.contains("com.tencent.smtt.webkit")
                || stackStr.contains("com.tencent.tbs.common")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }

        if (stackStr.contains("com.qq.e.comm.plugin")
        ) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof PackageManager.NameNotFoundException && stackStr.contains("com.bytedance.sdk.openadsdk.core.widget.webview.SSWebView")
        ) {
            return true;
        }


        if (ex instanceof RuntimeException && stackStr.contains("com.google.android.exoplayer2.WifiLockManager")
        ) {
            return true;
        }
        if (ex instanceof IllegalArgumentException && stackStr.contains("org.apache.http.impl.client.AbstractHttpClient.determineTarget")
        ) {
            return true;
        }

        // DeadSystemException exists from API 24 (N), so the version check comes first; this runs
        // only if the RuntimeException check above did not match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ex instanceof DeadSystemException && stackStr.contains("com.google.android.exoplayer2.WifiLockManager")
        ) {
            return true;
        }
        if (stackStr.contains("org.teleal.cling")) {
            return true;
        }
        // A BundleClassNotFoundException is filtered by its type alone, before the name-based
        // bundle checks below.
        if (ex instanceof BundleClassNotFoundException) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        // These checks may trigger the lazy reflective bundle load during crash handling. They
        // match a plain or wrapped ClassNotFoundException whose trace names a bundle activity or
        // service.
        if (ex instanceof ClassNotFoundException && (checkIsBundleActivity(stackStr) != null || checkBundleService(stackStr))) {
            CrashReport.postCatchedException(ex);
            return true;
        }
        if (ex instanceof RuntimeException && stackStr.contains("java.lang.ClassNotFoundException") &&
                (checkIsBundleActivity(stackStr) != null || checkBundleService(stackStr))) {
            CrashReport.postCatchedException(ex);
            return true;
        }


        try {

            // Unlike filterUiException, only the FILTER_STRING_NEW key is read here, whatever the
            // version name is.
            String filterString = ConfigureCenter.getInstance().getString("android", FILTER_STRING_NEW);
            if (!TextUtils.isEmpty(filterString)) {
                Logger.i("cf_test", "filterString__" + filterString);
                if (stackStr.contains(filterString)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    // 添加快速崩溃保护
    public static void onFastCrashProtect() {
        // Runs only when the application object, its Application and the patch-load result intent
        // all exist, the load code is LOAD_OK and the crash comes within QUICK_CRASH_ELAPSE of
        // start. Quick crashes are counted per patch version in "host_patch_file". When the count
        // reaches MAX_CRASH_COUNT, every count is cleared and the downloaded bundle and dex
        // directories are deleted.
        ApplicationLike application = BaseApplication.sInstance;
        if (application == null) {
            return;
        }
        if (application.getApplication() == null) {
            return;
        }

        Intent intent = application.loadPatchResultIntent;
        if(intent == null){
            return ;
        }
        int code = intent.getIntExtra(INTENT_RETURN_CODE, -1);
        if (code == LOAD_OK) {
            Logger.i(TAG, "load patch ok");
            // Elapsed realtime keeps counting through deep sleep, so the time from start is not
            // shortened when the device sleeps.
            long delta = SystemClock.elapsedRealtime() - application.getApplicationStartElapsedTime();
            if (delta < QUICK_CRASH_ELAPSE) {
                String version = intent.getStringExtra(INTENT_LOAD_PATCH_VERSION);
                // An empty version string skips counting, so patches without a version are never
                // wiped.
                if (!TextUtils.isEmpty(version)) {
                    Logger.i(TAG, "load patch version " + version);
                    // MODE_MULTI_PROCESS makes the preferences reload when another process has
                    // changed the file, so crashes in separate processes add to the same count.
                    SharedPreferences sp = application.getApplication().getSharedPreferences("host_patch_file", Context.MODE_MULTI_PROCESS);
                    int count = sp.getInt(version, 0);
                    count++;
                    if (count >= MAX_CRASH_COUNT) {
                        Logger.i(TAG, "load patch crash reach max count ");
                        // clear() removes the counts of every version, not only this one. commit()
                        // writes synchronously, because the process is about to end.
                        sp.edit().clear().commit();
                        // Each directory is deleted in its own try block, so a failure on one
                        // still lets the others be removed.
                        try {
                            final File patchDir = application.getApplication().getDir(
                                    "bundle_download", Context.MODE_PRIVATE);
                            if (patchDir.exists()) {
                                FileUtil.deleteFileDir(patchDir);
                            }
                            Logger.i(TAG, "delete bundle_download dir");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        try {
                            final File patchDir = application.getApplication().getDir(
                                    "dex", Context.MODE_PRIVATE);
                            if (patchDir.exists()) {
                                FileUtil.deleteFileDir(patchDir);
                            }
                            Logger.i(TAG, "delete dex dir");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            final File patchDir = application.getApplication().getDir(
                                    "outdex", Context.MODE_PRIVATE);
                            if (patchDir.exists()) {
                                FileUtil.deleteFileDir(patchDir);
                            }
                            Logger.i(TAG, "delete outdex dir");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            final File patchDir = application.getApplication().getDir(
                                    "bundle_dir", Context.MODE_PRIVATE);
                            if (patchDir.exists()) {
                                FileUtil.deleteFileDir(patchDir);
                            }
                            Logger.i(TAG, "delete bundle_dir dir");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // commit() rather than apply(), so the new count is on disk before the
                        // previous handler ends the process.
                        sp.edit().putInt(version, count).commit();
                    }
                }
            }
        }
    }

}
