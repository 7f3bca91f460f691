/*
 * Bugly crash callback that, for each reported crash or ANR, builds a CrashDetail with process,
 * thread and foreground-service findings, uploads it through XmLogger, passes the raw report to
 * CrashResultHandler, and returns extra key-value data for the report. onCrashHandleStart runs
 * everything in a fixed order. The helpers either change the shared CrashDetail, add entries to
 * the returned map, or build diagnostic strings by walking activities and view trees through
 * reflection. A boolean stored under KEY_LEVEL_27_WEB_CRASH links a GPU driver crash to a later
 * call of deleteGpuCache, which clears the WebView GPU cache once on SDK 24 to 27.
 */
package com.ximalaya.ting.android.host.manager.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.os.XimaCrashHandler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.exoplayer.MediaCacheManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.CrashInfo;
import com.ximalaya.ting.android.framework.crash.CrashDetail;
import com.ximalaya.ting.android.framework.crash.CrashResultHandler;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.manager.StartServiceTimeCollectUtil;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.webview.FixCrashWebViewClient;
import com.ximalaya.ting.android.xmutil.webview.WebViewAutoSetWebClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuglyUploadCrashCallback extends CrashReport.CrashHandleCallback {

    /**
     * Values of crashType that select the ANR-only and Java-crash-only checks in
     * onCrashHandleStart.
     */
    public static final int CRASH_TYPE_JAVA_CRASH = 0;
    public static final int CRASH_TYPE_ANR = 4;

    /**
     * Remote config switch read with a default of true, so the foreground-service ANR check runs
     * unless config turns it off.
     */
    public static final String CONFIG_CHECK_SERVICE_ANR = "bugly_check_foreground_service_anr";

    /**
     * Keys under which getTopActivityAndFragment records class simple names; FRAGMENT_KEY also
     * prefixes the numbered child fragment keys.
     */
    private static final String ACTIVITY_KEY = "TopActivity";
    private static final String FRAGMENT_KEY = "TopFragment";

    /**
     * synchronized serializes overlapping crash reports from different threads, because this
     * method writes MMKV flags, deletes cache files and flushes the logger.
     */
    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        // errMsg may gain cache-deletion details below. It is what the upload and the
        // foreground-service crash check see, while CrashResultHandler receives the unmodified
        // errorMessage.
        String errMsg = "msg: " + errorMessage;
        if (BaseUtil.isPlayerProcess(BaseApplication.getMyApplicationContext())) {
            // In the player process, a SIGSEGV(SEGV_MAPERR) whose stack contains that conversion
            // frame deletes the media cache for the currently playing URL, and appends the delete
            // result and URL to errMsg.
            if (errorType != null && errorType.equals("SIGSEGV(SEGV_MAPERR)") && errorStack != null &&
                    errorStack.contains("swri_oldapi_conv_fltp_to_s16_2ch_neon")) {
                //修复softfloat报错
                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                if (playerSrvice != null) {
                    String url = playerSrvice.getCurPlayUrl();
                    if (!TextUtils.isEmpty(url)) {
                        MediaCacheManager mediaCacheManager = MediaCacheManager.get();
                        boolean delete = mediaCacheManager.deleteCache(url);
                        errMsg += ", delete: " + delete + ", url: " + url;
                    }
                }
            }
        }

        // Process and thread names are taken on the crashing thread, so thread is the name of the
        // thread that reported the crash.
        String currProcessName = BaseUtil.getCurProcessName(BaseApplication.getMyApplicationContext());
        String threadName = Thread.currentThread().getName();
        // The type stored in CrashDetail is offset by 10 from Bugly's value, so an ANR (4) is
        // recorded as 14 and a Java crash (0) as 10.
        CrashDetail crashDetail = new CrashDetail(crashType + 10, errorType, errMsg, errorStack);
        crashDetail.process = currProcessName;
        crashDetail.thread = threadName;

        //检查rn Hermes崩溃记录
        if (BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            // Only in the main process: a SIGSEGV or SIGABRT with libfbjni.so or libhermes in the
            // stack sets a persistent MMKV flag and prefixes the recorded thread name, e.g. main
            // becomes hermes_crash__main.
            if (errorType != null && errorStack != null && (errorType.contains("SIGSEGV") || errorType.contains("SIGABRT"))
                    && (errorStack.contains("libfbjni.so") || errorStack.contains("libhermes"))) {
                MMKVUtil.getInstance().saveBoolean("rn_hermes_crash_record_0907", true);
                crashDetail.thread = "hermes_crash__" + threadName;
            }
        }

        //是否是启动前台服务ANR
        try {
            // Both foreground-service checks run before the upload below, so the fields they set
            // on crashDetail are part of the uploaded event; their exceptions are swallowed so a
            // failed check does not stop the report.
            if (crashType == CRASH_TYPE_ANR) {
                if (ConfigureCenter.getInstance().getBool("android", CONFIG_CHECK_SERVICE_ANR, true)) {
                    checkStartForegroundServiceANR(currProcessName, crashDetail);
                }
            }
        } catch (Throwable throwable) {
        }

        //是否是启动前台服务
        try {
            // This check is opt-in through a locally stored MMKV flag that defaults to false,
            // unlike the ANR check above, which uses remote config.
            boolean isOpenForegroundCollect = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("KEY_if_open_foreground_crash_collect", false);
            if (crashType == CRASH_TYPE_JAVA_CRASH && isOpenForegroundCollect) {
                checkStartForegroundServiceCrash(crashDetail, errMsg, errorStack);
            }
        } catch (Throwable throwable) {
        }

        // Hands the raw Bugly arguments to the shared crash handler with the source tag bugly.
        CrashResultHandler.getInstance().crash(crashType, errorType, errorMessage, errorStack, "bugly");

        try {
            // Uploads crashDetail as an apm/crash event and flushes at once, since the process may
            // end right after this callback; the config defaults to enabled.
            boolean crashNewUpload = ConfigureCenter.getInstance().getBool("android", "crash_new_upload", true);
            if (crashNewUpload) {
                Log.d("zimotag", "BuglyUploadCrashCallback onCrashHandleStart: upload");
                XmLogger.log("apm", "crash", crashDetail.toEvent());
                XmLogger.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("zimotag", "onCrashHandleStart crashType: " + crashType + ", errorType: " + errorType
                + "\nerrorMessage\n" + errorMessage + "\nerrorStack:\n" + errorStack + "\nerrMsg:\n" + errMsg);

        //GPU驱动导致的WebView native崩溃：记录标记并清理GPU缓存
        try {
            // On SDK 24 to 27, crash type 2 with the GPU driver library in the stack sets
            // KEY_LEVEL_27_WEB_CRASH and clears the GPU cache right away; deleteGpuCache later
            // consumes the same flag.
            if (isWebviewNativeCrashVersion()) {
                if (crashType == 2) {
                    if (errorStack != null && errorStack.contains("/vendor/lib64/libllvm-glnext.so")) {
                        MmkvCommonUtil.getInstance(MainApplication.getInstance().realApplication).saveBoolean(KEY_LEVEL_27_WEB_CRASH, true);
                        deleteGpu(MainApplication.getInstance().realApplication);
                    }
                }
            }

            //记录nativeCrash问题
            CrashInfo crashInfo = new CrashInfo(crashType, errorType, errorMessage, errorStack);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //ANR时检查主线程消息队列是否存在泄漏的同步屏障
        if (crashType == CRASH_TYPE_ANR) {
            // Only for ANRs: a leaked barrier is reported to XDCS with its age in milliseconds.
            try {
                SyncBarrierLeak syncBarrierLeak = isSyncBarrierLeak();
                if (syncBarrierLeak != null) {
                    XDCSCollectUtil.statErrorToXDCS("synbarrierleak", "leaktime=" + syncBarrierLeak.time);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Extra data returned with the report; getTopActivityAndFragment fills it in place, so its
        // return value is not needed here.
        Map<String, String> map = new HashMap<>();


        try {
            getTopActivityAndFragment(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Written on every call, together with isUiHookFinish below.
        map.put("isTopActivityAvaliable", String.valueOf(BaseApplication.isTopActivityAvaliable()));

        try {
            // Off by default; when enabled, the WebView scan result is stored even when it is only
            // a short reason such as sdk not Q.
            boolean crashUploadWebview = ConfigureCenter.getInstance().getBool("android", "crash_upload_webview", false);
            if (crashUploadWebview) {
                String webviewInfo = checkVivoWebView();
                map.put("webviewInfo", webviewInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String crashInfoOfX5WebView = null;
        try {
            // The com.tencent.smtt WebView SDK's extra crash message is added only when non-empty.
            crashInfoOfX5WebView = WebView.getCrashExtraMessage(MainApplication.getMyApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(crashInfoOfX5WebView)) {
            map.put("x5crashInfo", crashInfoOfX5WebView);
        }
        map.put("isUiHookFinish", "" + XimaCrashHandler.getInstance().isRun());
        // In the player process, records service=null when no service instance exists. Otherwise
        // it records the current URL and, if the player control exists, the playing flag and
        // player state.
        if (BaseUtil.isPlayerProcess(BaseApplication.getMyApplicationContext())) {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (playerSrvice == null) {
                map.put("service", "null");
            } else {
                String url = playerSrvice.getCurPlayUrl();
                map.put("curPlayUrl", url);
                if (playerSrvice.mPlayerControl != null) {
                    map.put("isPlaying", String.valueOf(playerSrvice.isPlaying()));
                    map.put("state", String.valueOf(playerSrvice.mPlayerControl.getPlayerState()));
                }
            }
        }
        if (!map.isEmpty()) {
            return map;
        } else {
            return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
        }
    }

    /**
     * Builds a semicolon-separated trace of each activity held by ActivityThread and the WebViews
     * inside it. This runs only on SDK 29 and on devices accepted by the WebViewAutoSetWebClient
     * device check. sCurrentActivityThread and mActivities are read by reflection, and each
     * record's decor view is walked. One activity with a single wrapped WebView gives
     * <manufacturer>;<activity class>;1;queryEnd;end;. A reflection failure appends the exception
     * message, and the string still ends with end;.
     */
    private String checkVivoWebView() {
        // 仅检查Android 10（SDK 29）
        if (Build.VERSION.SDK_INT != 29) {
            return "sdk not Q";
        }

        //是否vivo
        boolean vivoDevice = WebViewAutoSetWebClient.isVivoDevice();
        if (!vivoDevice) {
            return "not vivo";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Build.MANUFACTURER);
        stringBuilder.append(";");

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object sCurrentActivityThread = FieldUtils.readStaticField(activityThreadClass, "sCurrentActivityThread");
            ArrayMap mActivities = (ArrayMap) FieldUtils.readField(sCurrentActivityThread, "mActivities");
            // Each value is an ActivityThread activity record whose activity field can be null;
            // that case is logged as act=null and the record is skipped.
            for (Object value : mActivities.values()) {
                Activity activity = (Activity) FieldUtils.readField(value, "activity");
                if (activity == null) {
                    stringBuilder.append("act=null");
                    stringBuilder.append(";");
                    continue;
                }
                stringBuilder.append(activity.getClass().getName());
                stringBuilder.append(";");
                if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
                    stringBuilder.append("window or view is null");
                    stringBuilder.append(";");
                    continue;
                }
                queryWebView(stringBuilder, activity.getWindow().getDecorView());
                stringBuilder.append("queryEnd");
                stringBuilder.append(";");
            }

        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.append(e.getMessage());
            stringBuilder.append(";");
        }

        stringBuilder.append("end;");
        return stringBuilder.toString();
    }

    /**
     * Depth-first walk of the view tree. A WebView is reported and not descended into; other
     * ViewGroups are searched child by child in index order.
     */
    private void queryWebView(StringBuilder stringBuilder, View view) {
        if (view == null) {
            return;
        }

        if (view instanceof android.webkit.WebView) {
            android.webkit.WebView webView = (android.webkit.WebView) view;
            handleWebView(stringBuilder, webView);
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                queryWebView(stringBuilder, childAt);
            }
        }


    }

    /**
     * Appends one entry per WebView. On SDK 26+ that is 1; when the client is a
     * FixCrashWebViewClient, and otherwise <url>$$client null; or <url>$$<client class name>;.
     * Below SDK 26 it appends sdkVersion<O.
     */
    private void handleWebView(StringBuilder stringBuilder, android.webkit.WebView webView) {
        if (webView == null) {
            return;
        }
        if (stringBuilder == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            WebViewClient webViewClient = getWebViewClient(webView);
            if (webViewClient == null) {
                stringBuilder.append(webView.getUrl());
                stringBuilder.append("$$");
                stringBuilder.append("client null");
                stringBuilder.append(";");
                return;
            }
            if (!(webViewClient instanceof FixCrashWebViewClient)) {
                stringBuilder.append(webView.getUrl());
                stringBuilder.append("$$");
                stringBuilder.append(webViewClient.getClass().getName());
                stringBuilder.append(";");
                return;
            }
            stringBuilder.append("1");
            stringBuilder.append(";");
        } else {
            stringBuilder.append("sdkVersion<O");
            stringBuilder.append(";");
        }
    }

    /**
     * Returns the WebView's client through the SDK 26 getWebViewClient API after writing null into
     * the mWebViewThread field by reflection. Returns null below SDK 26 or when any step throws.
     */
    private WebViewClient getWebViewClient(android.webkit.WebView webView) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Field field = FieldUtils.getField(android.webkit.WebView.class, "mWebViewThread");
                field.setAccessible(true);
                field.set(webView, null);
                WebViewClient webViewClient = webView.getWebViewClient();
                return webViewClient;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks ActivityManager for processes in an error state. For a NOT_RESPONDING entry whose name
     * starts with the current process name and whose short message mentions startForeground, it
     * copies the messages into crashDetail and writes start-service timing data. The prefix match
     * also accepts longer names, e.g. current com.app matches com.app:player. The loop does not
     * stop at a hit, so a later matching entry overwrites the fields. longMsg is cut to its first
     * 100 characters.
     */
    private void checkStartForegroundServiceANR(String currProcessName, CrashDetail crashDetail) {
        Context myApplicationContext = BaseApplication.getMyApplicationContext();
        // With an empty name, startsWith would accept every process, so the check is skipped.
        if (TextUtils.isEmpty(currProcessName) || myApplicationContext == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) myApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
        if (processesInErrorState == null) {
            return;
        }
        boolean isPlayer = BaseUtil.isPlayerProcess(myApplicationContext);
        for (ActivityManager.ProcessErrorStateInfo info : processesInErrorState) {
            if (info == null) {
                continue;
            }
            if (info.processName == null || info.shortMsg == null) {
                continue;
            }
            String shortMsg = "";
            String longMsg = "";
            boolean isStartForegroundServiceANR = false;
            if (info.processName.startsWith(currProcessName)) {
                switch (info.condition) {
                    case ActivityManager.ProcessErrorStateInfo.CRASHED:
                        break;
                    case ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING:
                        if (info.shortMsg.contains("startForeground")) {
                            isStartForegroundServiceANR = true;
                            shortMsg = info.shortMsg;
                            longMsg = info.longMsg;
                            if (longMsg != null && longMsg.length() > 100) {
                                longMsg = longMsg.substring(0, 100);
                            }
                        }
                        break;
                    case ActivityManager.ProcessErrorStateInfo.NO_ERROR:
                        break;
                }
            }
            if (isStartForegroundServiceANR) {
                crashDetail.isPlayerProcess = isPlayer;
                crashDetail.isStartForegroundServiceANR = isStartForegroundServiceANR;
                crashDetail.anrLongMsg = longMsg;
                crashDetail.anrShortMsg = shortMsg;
                StartServiceTimeCollectUtil.writeCollectData(myApplicationContext);
            }
        }
    }

    /**
     * Marks a Java crash as a foreground-service crash when the stack or errMsg contains
     * startForeground. errMsg already carries the msg: prefix, so the stored log begins with it.
     * Both log and crashStack are cut to 100 characters, e.g. a 250-character stack keeps
     * characters 0 to 99.
     */
    private void checkStartForegroundServiceCrash(CrashDetail crashDetail,
                                                  String errMsg, String errorStack) {
        Context myApplicationContext = BaseApplication.getMyApplicationContext();
        if (myApplicationContext == null) {
            return;
        }

        String shortMsg = "";
        String longMsg = "";
        boolean isStartForegroundServiceCrash = false;
        if ((!TextUtils.isEmpty(errorStack) && errorStack.contains("startForeground"))
                || (!TextUtils.isEmpty(errMsg) && errMsg.contains("startForeground"))) {
            isStartForegroundServiceCrash = true;
            shortMsg = errMsg == null ? "" : errMsg;
            longMsg = errorStack == null ? "" : errorStack;
            if (shortMsg != null && shortMsg.length() > 100) {
                shortMsg = shortMsg.substring(0, 100);
            }
            if (longMsg != null && longMsg.length() > 100) {
                longMsg = longMsg.substring(0, 100);
            }
        }
        if (isStartForegroundServiceCrash) {
            boolean isPlayer = BaseUtil.isPlayerProcess(myApplicationContext);
            crashDetail.isPlayerProcess = isPlayer;
            crashDetail.isStartForegroundServiceCrash = true;
            crashDetail.log = shortMsg;
            crashDetail.crashStack = longMsg;
            StartServiceTimeCollectUtil.writeCollectData(myApplicationContext);
        }
    }

    /**
     * 需要处理WebView GPU缓存问题的系统版本：Android 7.0 ~ 8.1（SDK 24 ~ 27）
     */
    private static boolean isWebviewNativeCrashVersion() {
        return Build.VERSION.SDK_INT == 25
                //7.0
                || Build.VERSION.SDK_INT == 24
                //8.1
                || Build.VERSION.SDK_INT == 27
                //8.0
                || Build.VERSION.SDK_INT == 26;
    }

    /**
     * Returns this process's total PSS in kilobytes from ActivityManager, or 0 when the query
     * yields no entries or throws.
     */
    private int getProcessMemory() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.getMyApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (processMemoryInfo.length > 0) {
                return processMemoryInfo[0].getTotalPss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Records the top activity's simple name. For MainActivity it then takes the first fragment
     * that is neither hidden nor a ManageFragment as the top fragment and lists its children.
     * Visible children get numbered keys TopFragment__0, TopFragment__1, and so on. Hidden or
     * not-user-visible children all share the ChildFragment key, so only the last of them is kept.
     */
    private Map<String, String> getTopActivityAndFragment(Map<String, String> map) {
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity == null) {
            return null;
        }

        map.put(ACTIVITY_KEY, topActivity.getClass().getSimpleName());

        // Fragments are inspected only for MainActivity; other activities add just their name.
        if (!(topActivity instanceof MainActivity)) {
            return map;
        }

        MainActivity mainActivity = (MainActivity) topActivity;
        if (mainActivity.getSupportFragmentManager() == null) {
            return map;
        }
        List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return map;
        }

        Fragment topFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment.isHidden()) {
                continue;
            }

            if (fragment instanceof ManageFragment) {
                continue;
            }
            topFragment = fragment;
            break;
        }

        if (topFragment == null) {
            return map;
        }

        // TopFragment is written only after the child manager is confirmed, so a missing manager
        // leaves only TopActivity in the map.
        if (topFragment.getChildFragmentManager() == null) {
            return map;
        }

        map.put(FRAGMENT_KEY, topFragment.getClass().getSimpleName());

        List<Fragment> childFragments = topFragment.getChildFragmentManager().getFragments();
        if (childFragments == null) {
            return map;
        }


        int i = 0;
        for (Fragment fragment : childFragments) {
            if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                map.put("ChildFragment", fragment.getClass().getSimpleName());
                continue;
            }
            map.put(FRAGMENT_KEY + "__" + i, fragment.getClass().getSimpleName());
            i++;
        }

        return map;
    }


    /**
     * Result of isSyncBarrierLeak; time holds the absolute gap in milliseconds between the
     * barrier's when and the current uptime.
     */
    static class SyncBarrierLeak {
        boolean isLeak;
        long time;
    }

    /**
     * Reads the head of the main MessageQueue through the private mMessages field; a head with no
     * target is a sync barrier. The M check guards Looper.getQueue, which needs API 23. The
     * barrier counts as leaked when its when differs from SystemClock.uptimeMillis() by more than
     * 5000 ms in either direction, e.g. when 12000 at now 20000 gives -8000 and a reported time of
     * 8000. Returns null when the head is not a barrier, within the threshold, or when reflection
     * fails.
     */
    public static SyncBarrierLeak isSyncBarrierLeak() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            MessageQueue messageQueue = Looper.getMainLooper().getQueue();
            Field mMessagesFiled = messageQueue.getClass().getDeclaredField("mMessages");
            mMessagesFiled.setAccessible(true);
            Message message = (Message) mMessagesFiled.get(messageQueue);
            // target为null的消息即同步屏障
            if (message != null && message.getTarget() == null) {
                long now = SystemClock.uptimeMillis();
                long wantWhen = message.getWhen();
                long leakTime = wantWhen - now;
                //触发无效屏障的阈值
                long max = 1000 * 5;
                if (Math.abs(leakTime) > max) {
                    SyncBarrierLeak syncBarrierLeak = new SyncBarrierLeak();
                    syncBarrierLeak.isLeak = true;
                    syncBarrierLeak.time = Math.abs(leakTime);
                    return syncBarrierLeak;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Persistent flag set at crash time and consumed by deleteGpuCache.
     */
    public static final String KEY_LEVEL_27_WEB_CRASH = "key_level_27_web_crash";
    private static final String GPU_CACHE_DIR_NAME = "GPUCache";

    /**
     * Clears the WebViewChromiumPrefs shared preferences and recursively deletes
     * <dataDir>/app_webview/GPUCache. The version guard also keeps getDataDir, which needs API 24,
     * from running on older systems.
     */
    private static void deleteGpu(Context applicationContext) {
        //清空WebView的chromium配置并删除GPU缓存目录
        if (!isWebviewNativeCrashVersion()) {
            return;
        }
        SharedPreferences sp = applicationContext.getSharedPreferences(CHROMIUM_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear().apply();
        File file = new File(applicationContext.getDataDir() + "/" + APP_WEB_VIEW_DIR_NAME + "/" + GPU_CACHE_DIR_NAME);
        if (file.exists()) {
            deleteRecursive(file);
        }
    }

    /**
     * Deletes children before the directory itself, since File.delete fails on a non-empty
     * directory. Exceptions are swallowed at each level of the recursion.
     */
    private static void deleteRecursive(File file) {
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Names of the WebView chromium preferences file and of the app's WebView data directory, used
     * to build what deleteGpu removes.
     */
    private static final String CHROMIUM_PREFS_NAME = "WebViewChromiumPrefs";
    private static final String APP_WEB_VIEW_DIR_NAME = "app_webview";
    private static final String ASYNC_GSON_STACK_KEY = "async_gson_stack";

    /**
     * Public counterpart of the crash path: on SDK 24 to 27, if the flag set during a GPU driver
     * crash is present, it is reset to false before deleteGpu runs, so each recorded crash
     * triggers at most one cleanup.
     */
    public static void deleteGpuCache(Context applicationContext) {

        if (!isWebviewNativeCrashVersion()) {
            return;
        }

        boolean level27WebCrash =
                MmkvCommonUtil.getInstance(applicationContext).getBoolean(KEY_LEVEL_27_WEB_CRASH, false);

        if (level27WebCrash) {
            MmkvCommonUtil.getInstance(applicationContext).saveBoolean(KEY_LEVEL_27_WEB_CRASH, false);
            deleteGpu(applicationContext);
        }

    }
}
