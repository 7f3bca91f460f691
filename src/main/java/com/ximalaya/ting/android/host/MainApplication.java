/*
 * Bootstraps each of the app's processes by wrapping the real Application passed to the
 * constructor. attachBaseContext and onCreate check whether the current process is the main,
 * player, push or watchdog process, and run a different set of initializers for each.
 * attachBaseContext sets static contexts, network flags, logging, encryption and the plugin bundle
 * framework, and it detaches the platform's provider list so that initProviders can reinstall it
 * later from onCreate. Most remaining setup is handed to MultiAsyncTaskUtil in named groups, and
 * several of those tasks rely on applicationManager having been built by
 * loadAttachBaseContextTask. Persisted MMKV switches decide many branches, including privacy
 * agreement, debug environment and screen auto-size.
 */
package com.ximalaya.ting.android.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.XimaCrashHandler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.collection.ArrayMap;
import androidx.multidex.MultiDex;

import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sina.util.dnscache.DNSCache;
import com.squareup.picasso.Picasso;
import com.ximalaya.android.resource.offline.OfflineResourceAPI;
import com.ximalaya.android.resource.offline.OfflineResourceConfig;
import com.ximalaya.android.resource.offline.utils.ENV;
import com.ximalaya.apptoolbox.AppToolBox;
import com.ximalaya.ting.android.activity.FixLaunchModeBug;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.detect.PhoneGrade;
import com.ximalaya.ting.android.easyfloat.utils.LifecycleUtils;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.encryptservice.ILibLoader;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.CrashHandlerProxy;
import com.ximalaya.ting.android.framework.autosize.AutoSizeConfig;
import com.ximalaya.ting.android.framework.manager.BuildProperties;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.ActivityManagerDetacher;
import com.ximalaya.ting.android.host.activity.multidex.LoadResActivity;
import com.ximalaya.ting.android.host.anr.spfix.SpAnrFix;
import com.ximalaya.ting.android.host.bugfix.ProcessStartupReporter;
import com.ximalaya.ting.android.host.fragment.other.web.OfflineResourceConfigCenterProvider;
import com.ximalaya.ting.android.host.fragment.other.web.ResourceSignatureCreator;
import com.ximalaya.ting.android.host.fragment.other.web.XmHttpProvider;
import com.ximalaya.ting.android.host.fragment.other.web.XmLogHelper;
import com.ximalaya.ting.android.host.fragment.other.web.XmWebDeviceIdProvider;
import com.ximalaya.ting.android.host.fragment.other.web.XmWebInterceptProvider;
import com.ximalaya.ting.android.host.fragment.play.PlayBarAbManager;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.TeenModeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.application.ApplicationManager;
import com.ximalaya.ting.android.host.manager.application.BuglyUploadCrashCallback;
import com.ximalaya.ting.android.host.manager.application.PageLoadCheckInit;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleProviderManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XmLoadLibrary;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.HostApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.classloader.ClassLoaderManager;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AndroidHack;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.RuntimeVariables;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.request.XdcsPostManager;
import com.ximalaya.ting.android.host.manager.router.AppRouterHandler;
import com.ximalaya.ting.android.host.manager.router.WebRouterHandler;
import com.ximalaya.ting.android.host.manager.router.XMRouterCommonPathIntercept;
import com.ximalaya.ting.android.host.manager.router.XmRouterBundleIntercept;
import com.ximalaya.ting.android.host.manager.router.XmRouterSchemeConfig;
import com.ximalaya.ting.android.host.manager.statistic.ListenTaskUtilForPlayProcess;
import com.ximalaya.ting.android.host.manager.statistic.OneDayListenTimeForPlayProcessManager;
import com.ximalaya.ting.android.host.manager.statistic.OneDayListenTimeManager;
import com.ximalaya.ting.android.host.manager.statistic.PlayStatisticsUploaderFactory;
import com.ximalaya.ting.android.host.manager.statistic.UserOneDateListenDuration;
import com.ximalaya.ting.android.host.manager.statistic.promotion.PromotionCenterService;
import com.ximalaya.ting.android.host.play.statistics.PlayStatisticsTrace;
import com.ximalaya.ting.android.host.preinstall.PreInstallUtil;
import com.ximalaya.ting.android.host.receiver.NotificationEventReceiver;
import com.ximalaya.ting.android.host.refresh.XMHeaderLayout;
import com.ximalaya.ting.android.host.refresh.XmFooterLayout;
import com.ximalaya.ting.android.host.util.ClipUtils;
import com.ximalaya.ting.android.host.util.MultiAsyncTaskUtil;
import com.ximalaya.ting.android.host.util.OAIDUtil;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.X5Util;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.PackageManagerHook;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.fixWebview.FixWebviewErrorFixer;
import com.ximalaya.ting.android.host.video.VideoGlobalCallbackFactory;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.DnsAspect;
import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;
import com.ximalaya.ting.android.opensdk.httputil.RealCallHook;
import com.ximalaya.ting.android.opensdk.httputil.SSLAspect;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.manager.BaiduPcdnManager;
import com.ximalaya.ting.android.opensdk.player.manager.DownloadPcdnManager;
import com.ximalaya.ting.android.opensdk.player.manager.PcdnManager;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayStatisticsUploaderManager;
import com.ximalaya.ting.android.opensdk.player.statistic.XmStatisticsManager;
import com.ximalaya.ting.android.opensdk.player.statistics.manager.XmPlayStatisticsManager;
import com.ximalaya.ting.android.opensdk.player.statistics.util.PlayStatisticsUtil;
import com.ximalaya.ting.android.opensdk.push.PushGuardPlayerManager;
import com.ximalaya.ting.android.opensdk.push.PushNotificationFilterManager;
import com.ximalaya.ting.android.opensdk.push.XmPlayerManagerForPush;
import com.ximalaya.ting.android.opensdk.startup.PlayServiceStartUpMonitor;
import com.ximalaya.ting.android.opensdk.usetrace.UseTraceCollector;
import com.ximalaya.ting.android.opensdk.util.BaseMmkvUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.BuzMmkvManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.PlayUrlUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.TrackDecryptUtil;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.route.handle.XmUriRouterManager;
import com.ximalaya.ting.android.route.scheme.XmRouterSchemeManager;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.upload.common.XmUploaderConstants;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmpushservice.XmPushInitConfig;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.IChannelProvider;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.PadAdaptUtil;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;
import com.ximalaya.ting.android.xmutil.logger.LoggerKeeper;
import com.ximalaya.ting.android.xmutil.logkeep.LogConfig;
import com.ximalaya.ting.android.xmutil.logkeep.LogKeeper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Delegates platform work to realApplication rather than acting as the platform Application
 * itself, and registers itself in onCreate to hear foreground and background switches.
 */
public class MainApplication extends BaseApplication implements ActivityManagerDetacher.AppStatusListener {
    private static final String TAG = "MainApplication";
    /**
     * Built only outside the watchdog process, by loadAttachBaseContextTask; onCreateInMainThread,
     * initApp and exitApp call it with no null check, so they need that task to have run first.
     */
    public ApplicationManager applicationManager;
    private HostApplication hostApplication = new HostApplication();
    /**
     * Providers declared in the host manifest, taken out of the platform's bind data by
     * initBundleFramework and held here until initProviders restores and installs them; null when
     * the bundle framework is off.
     */
    private List<ProviderInfo> mBoundApplication_provider;

    /**
     * Key under which installFinish stores the classes2.dex digest, inside a SharedPreferences
     * file named after the app's versionName, so each version keeps its own record.
     */
    private static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";
    private static volatile MainApplication singleton;
    /**
     * 是否打了补丁
     */
    public static boolean mHasPatch;
    /**
     * Wall-clock milliseconds taken at the start of attachBaseContext; used for per-process launch
     * keys, the cold-start check in onCreate and the start-time log lines.
     */
    public static long sApplication_start_time = 0;


    static {
        // Runs once when the class loads, so every SmartRefreshLayout created afterwards gets
        // these header and footer views and this drag rate unless a layout sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) ->
                new XMHeaderLayout(context));

        SmartRefreshLayout.setDefaultRefreshFooterCreator((Context context, RefreshLayout layout) ->
                new XmFooterLayout(context));

        //默认初始化
        SmartRefreshLayout.setDefaultRefreshInitializer((Context context, RefreshLayout layout) -> {
            layout.setHeaderMaxDragRate(5);
        });
    }

    /**
     * Publishes this object through both getInstance and the inherited sInstance before any
     * lifecycle call; the stored start time, real application and patch intent are read later in
     * attachBaseContext.
     */
    public MainApplication(Application realApplication, long applicationStartElapsedTime, Intent loadPatchResultIntent) {
        singleton = this;
        sInstance = this;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.realApplication = realApplication;
        this.loadPatchResultIntent = loadPatchResultIntent;
    }

    /**
     * Returns the most recently constructed instance, or null if none has been constructed yet.
     */
    public static MainApplication getInstance() {
        return singleton;
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.i("MainApplication", "attachBaseContext");
        sApplication_start_time = System.currentTimeMillis();
        ProcessStartupReporter.hook(base);
        super.attachBaseContext(base);
        McLogger.init(realApplication);

        // Below API 21 the runtime loads only the primary dex, so secondary dex files must be
        // installed through MultiDex; newer versions handle them natively. If quickStart() returns
        // true, the rest of this method is skipped. When needWait sees a changed classes2.dex
        // digest, waitForDexOpt blocks for up to 10 seconds first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            boolean canQuickStart = quickStart();
            if (canQuickStart) {
                return;
            }
            if (needWait(realApplication)) {
                waitForDexOpt();
            }
            MultiDex.install(realApplication);
        }

        // The package manager is hooked only on devices that pass this vendor check.
        if (McDevicesUtils.isVivoDevice()) {
            PackageManagerHook.hookPackageManager(base);
        }

        boolean isMainProcess = BaseUtil.isMainProcess(realApplication);
        boolean isPlayProcess = BaseUtil.isPlayerProcess(realApplication);

        boolean isPushProcess = BaseUtil.isPushProcess(realApplication);
        // Main and player processes record their launch time under separate keys, so neither
        // overwrites the other.
        if (isMainProcess) {
            MmkvCommonUtil.getInstance(realApplication).saveLong("key_last_app_main_launch_time_for_trace", sApplication_start_time);
        } else if (isPlayProcess) {
            MmkvCommonUtil.getInstance(realApplication).saveLong("key_last_app_player_launch_time_for_trace", sApplication_start_time);
        }
        // The push process saves its launch time only when the main process is not already
        // running; onCreate in the main process later treats a launch within 10 s of this value as
        // a cold start.
        if (isPushProcess) {
            boolean isMainProcessRunning = BaseUtil.isProcessRunning(realApplication, "com.ximalaya.ting.android");
            if (!isMainProcessRunning) {
                MmkvCommonUtil.getInstance(realApplication).saveLong("key_app_launch_time_for_push_process", sApplication_start_time);
            }
            if (ConstantsOpenSdk.isDebug) {
                Log.d("launchtag", "MainApplication onCreate push process start time " + sApplication_start_time + ", isMainProcessRunning: " + isMainProcessRunning);
            }
        }
        // 非主进程需要记录这个阶段
        if (!ProcessUtil.isMainProcess(base)) {
            // Uses ProcessUtil for the check, so every process other than the main one opens this
            // monitor stage, including push and watchdog.
            PlayServiceStartUpMonitor.getInstance().onStageBegin("PlayServiceStartUp");
        }
        BaseDeviceUtil.sTotalGetAndroidIdTimes = 1;
        // ChannelProvider reads the channel lazily, so registering it here does no lookup yet.
        BaseDeviceUtil.setChannelProvider(new ChannelProvider(realApplication));
        CrashHandlerProxy.getInstance().init(realApplication);
        // 修复webview crash
        FixWebviewErrorFixer.fix64ByteWebviewError(realApplication);
        // From API 28 the platform does not allow several processes to share one WebView data
        // directory, so each process gets a suffix taken from its own process name. A failure is
        // only printed, and WebView keeps its default directory.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // 按进程区分webview数据目录
            try {

                String curProcessName = BaseUtil.getCurProcessNameForWebview(realApplication);
                WebView.setDataDirectorySuffix(curProcessName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT == 27 && BuildProperties.isOppo() && "PBAM00".equals(Build.MODEL)) {
            try {
                Log.d("cf_test", "WebView setDataDirectorySuffix____before——————" + Build.MODEL);
                String curProcessName = BaseUtil.getCurProcessNameForWebview(realApplication);
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setDataDirectorySuffix", String.class);
                method.invoke(null, curProcessName);
                Log.d("cf_test", "WebView setDataDirectorySuffix____after");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // These classes read their context from static fields instead of receiving one, so the
        // fields must be set before any request, DNS lookup or CDN manager runs.
        BaseCall.mContext = realApplication;
        SSLAspect.sContext = realApplication;
        DnsAspect.sContext = realApplication;
        DNSCache.sContext = realApplication;
        PcdnManager.sContext = realApplication;
        BaiduPcdnManager.sContext = realApplication;
        DownloadPcdnManager.sContext = realApplication;
        RealCallHook.sApplication = realApplication;
        // Both DNS flags come from persisted MMKV values that default to false, so a change only
        // takes effect from the next process start.
        boolean useIpv4Only = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_use_ipv4_only", false);
        Log.d(TAG, "v4=" + useIpv4Only);
        DnsAspect.setUseIpv4Only(useIpv4Only);
        boolean blockIp = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_block_ip_list", false);
        Log.d(TAG, "blockIp=" + blockIp);
        DnsAspect.setBlockIpList(blockIp);
        // Track URL decryption in the SDK is routed back to PlayUrlUtil through this callback.
        TrackDecryptUtil.sIDecryptCallback = new TrackDecryptUtil.IDecryptCallback() {
            @Override
            public String getDecryptUrl(String url, int trackId) {
                return PlayUrlUtil.decrypt(url, trackId);
            }
        };

        SpAnrFix.fix(realApplication);

        //初始化日志配置信息
        Runnable initLoggerTask = new Runnable() {
            @Override
            public void run() {
                initLoggerAndPreferences();
            }
        };


        // Three independent tasks: base phone info, loading the encryption and phone-grade native
        // libraries, and logger setup. They are handed to MultiAsyncTaskUtil, so later code here
        // must not assume they have finished.
        MultiAsyncTaskUtil.runAsyncTasksWithMaxPriorityThread("MainApplication_attachBaseContext2", new Runnable() {
            //基础本地数据初始化
            @Override
            public void run() {
                loadBasePhoneInfo(realApplication);
            }
        }, new Runnable() {
            //加载并初始化加密库
            @Override
            public void run() {
                loadAndPhoneGradeEncryptLib(realApplication);

            }
        }, initLoggerTask);

        // deleteGpuCacheTask, encryptConfigTask and attachTask only start after
        // initBundleFramework, as the attachBaseContext1 group.
        Runnable deleteGpuCacheTask = new Runnable() {
            @Override
            public void run() {
                BuglyUploadCrashCallback.deleteGpuCache(realApplication);
            }
        };

        //初始化其他应用信息
        Runnable attachTask = new Runnable() {
            @Override
            public void run() {
                loadAttachBaseContextTask(base);
            }
        };

        // EncryptUtil's device-token and Android-ID behavior follow persisted switches that
        // default to true, and user info is loaded only after both are set.
        Runnable encryptConfigTask = new Runnable() {
            @Override
            public void run() {
                EncryptUtil.getInstance(realApplication).useJavaDeviceToken(MmkvCommonUtil.getInstance(realApplication).getBoolean("item_use_java_device_token", true));
                EncryptUtil.getInstance(realApplication).useJavaAndroidId(MmkvCommonUtil.getInstance(realApplication).getBoolean("item_use_java_android_id", true));
                initUserInfo();
            }
        };

        // A missing extra reads as -2, and only a result code of 0 sets mHasPatch; any other code
        // leaves it false.
        if (loadPatchResultIntent != null) {
            int resultCode = loadPatchResultIntent.getIntExtra("intent_return_code", -2);
            if (resultCode == 0) {
                mHasPatch = true;
            }
        }

        // Must run synchronously before this method returns, so the host providers are out of the
        // bind data before the platform's own provider install step.
        initBundleFramework();

        MultiAsyncTaskUtil.runAsyncTasksWithMaxPriorityThread("MainApplication_attachBaseContext1", deleteGpuCacheTask, encryptConfigTask, attachTask);


        if (ConstantsOpenSdk.isDebug && BaseUtil.isMainProcess(realApplication))
            Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - sApplication_start_time) + " , type = MainApplication attachBaseContext end");
    }

    private void initUserInfo() {
        UserInfoMannage.getSingleInstance(realApplication);
    }

    /**
     * Settles the debug and logging switches for this process. ConstantsOpenSdk.isDebug can only
     * be raised here: the system property "debug.xmly.logDebug" set to "1" turns it on, and
     * nothing here turns it off.
     */
    private void initLoggerAndPreferences() {

        BuzMmkvManager buzinessMmkv = BuzMmkvManager.getInstance(realApplication);
        BaseMmkvUtil startMmkv = buzinessMmkv.getStartMmkv();
        boolean isOpenLog = startMmkv.getBoolean("key_open_logger", false);
        boolean isOpenLogLocal = "1".equals(ToolUtil.getSystemProperty("debug.xmly.logDebug", "-1"));
        ConstantsOpenSdk.isDebug = isOpenLogLocal || ConstantsOpenSdk.isDebug;

        boolean isLogToFile = MmkvCommonUtil.getInstance(realApplication).getBoolean("key_open_log_to_file", false);
        int logToFileStrategy = MmkvCommonUtil.getInstance(realApplication).getInt("key_log_to_file_strategy", 1);
        // File logging is on when its persisted switch is on or in debug; console logging also
        // accepts the start-store switch. The size limit passed in is 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        Logger.sLogToFileOpen = isLogToFile || ConstantsOpenSdk.isDebug;
        Logger.isDebug = isOpenLog || ConstantsOpenSdk.isDebug || isOpenLogLocal;
        Logger.init(realApplication, logToFileStrategy, 10 * 1024 * 1024);

        Log.i("xmly", "openLog: " + isLogToFile + ", strategy: " + logToFileStrategy + ", isD: " + ConstantsOpenSdk.isDebug);
        // getExternalFilesDir returns null when external storage is unavailable, and the builder
        // then gets a null cache folder instead of failing.
        File logFunctionFile = realApplication.getExternalFilesDir("errorLog");
        LogConfig logConfig = new LogConfig.Builder()
                .setMaxFileLength(20)
                .setCacheFolder(logFunctionFile == null ? null : logFunctionFile.getAbsolutePath())
                .build();
        LogKeeper.getInstance().init(realApplication, logConfig);
        LogKeeper.setEnable(isLogToFile || ConstantsOpenSdk.isDebug);

        // Both player debug flags take one persisted value, which defaults to the current debug
        // state.
        XMediaPlayerConstants.isDebugPlayer = XMediaPlayerConstants.isDebug = buzinessMmkv.getStartMmkv().getBoolean("key_open_player_logger", ConstantsOpenSdk.isDebug);
        // Resolves the reflective ActivityThread hooks early; a failure is printed only in debug
        // and is otherwise ignored here.
        if (ConstantsOpenSdk.isBundleFrameWork) {
            try {
                AtlasHacks.defineAndVerify();
                AndroidHack.getActivityThread();
            } catch (Throwable e) {
                if (ConstantsOpenSdk.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * XmAppHelper is initialized first; the network-type lookup is warmed only when PreInstallUtil
     * allows statistics.
     */
    private static void loadBasePhoneInfo(Application realApplication) {
        XmAppHelper.init(realApplication, ConstantsOpenSdk.isDebug);
        boolean isUseStatistics = PreInstallUtil.canUseStatistics(realApplication);
        if (isUseStatistics) {
            //获取网络类型,预初始化
            NetworkType.getNetWorkType(realApplication);
        }
    }

    /**
     * Both native loaders go through XmLoadLibrary, and the phone-grade loader loads "detect"
     * whatever name it is asked for. The final call only creates the MmkvCommonUtil instance ahead
     * of its readers.
     */
    private static void loadAndPhoneGradeEncryptLib(Application realApplication) {

        EncryptUtil.getInstance(realApplication).init(realApplication, new ILibLoader() {
            @Override
            public void loadLib(Context context, String libName) {
                XmLoadLibrary.loadLibrary(libName);
            }
        });
        PhoneGrade.getInstance().init(realApplication, new com.ximalaya.ting.android.detect.ILibLoader() {
            @Override
            public void loadLib(Context context, String libName) {
                XmLoadLibrary.loadLibrary("detect");
            }
        });

        MmkvCommonUtil.getInstance(realApplication);
    }


    /**
     * Skipped entirely in the watchdog process, which leaves applicationManager null there. Bundle
     * info is initialized before checkRevert, and both run before ApplicationManager and
     * hostApplication are attached.
     */
    private void loadAttachBaseContextTask(Context base) {
        //非 watchdog 进程
        if (!BaseUtil.isWatchDogProcess(realApplication)) {
            //初始化bundle数据
            BundleInfoManager.getInstance().init(realApplication);
            BundleInfoManager.getInstance().checkRevert(realApplication);

            applicationManager = new ApplicationManager(this);
            hostApplication.attachBaseContext(realApplication);

            VersionUtil.init();
        }

    }

    /**
     * Does nothing unless ConstantsOpenSdk.isBundleFrameWork is true. It reaches the bound
     * application's provider list by reflection on the platform's ActivityThread.
     */
    public void initBundleFramework() {
        if (ConstantsOpenSdk.isBundleFrameWork) {

            List<ProviderInfo> providers = null;
            try {
                Object activityThread = AndroidHack.getActivityThread();

                Object boundApplication = AtlasHacks.ActivityThread_mBoundApplication.get(activityThread);
                providers = AtlasHacks.ActivityThread$AppBindData_providers.get(boundApplication);
                // 保存宿主的AndroidManifest文件里面注册好的Provider
                mBoundApplication_provider = providers;
                // 先将AppBindData中的Provider list引用置为空,这样在installProvider的时候就不会安装
                // 已经注册好的provider
                if (providers != null && providers.size() > 0) {
                    // Clearing the list stops the platform from creating the host providers during
                    // its normal install step; initProviders later puts the saved list back.
                    AtlasHacks.ActivityThread$AppBindData_providers.set(boundApplication, null);
                }


            } catch (Exception e) {
                // Any reflection failure stops startup. An InvocationTargetException is unwrapped
                // so that the RuntimeException carries the real cause.
                if (e instanceof InvocationTargetException) {
                    throw new RuntimeException(((InvocationTargetException) e).getTargetException());
                } else {
                    throw new RuntimeException(e);
                }
            }


            // The shared resources and application are set before the class loader manager is
            // initialized and its instance is created.
            RuntimeVariables.delegateResources = realApplication.getResources();
            RuntimeVariables.androidApplication = realApplication;
            ClassLoaderManager.init(realApplication);

            ClassLoaderManager.getInstance();


            if (ConstantsOpenSdk.isDebug && BaseUtil.isMainProcess(getMyApplicationContext()))
                Logger.logToSd("app_start_time = " + (System.currentTimeMillis() - sApplication_start_time) + " , type = MainApplication initBundleFramework finish");

        }
    }

    /**
     * Returns true ("wait") when package info or its versionName is missing, or when the current
     * classes2.dex digest differs from the one installFinish saved for this version. Example: on
     * the first start of a new version nothing is saved, so "" is compared with a real digest and
     * the result is true.
     */
    private boolean needWait(Context context) {
        String version = get2thDexSHA1(context);

        PackageInfo packageInfo = PackageUtil.getPackageInfo(context, 0);
        if (packageInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(packageInfo.versionName)) {
            return true;
        }
        // MODE_MULTI_PROCESS makes this process reload the file, so a value written by
        // installFinish from another process is seen here.
        SharedPreferences sp = context.getSharedPreferences(packageInfo.versionName, Context.MODE_MULTI_PROCESS);
        String saveValue = sp.getString(KEY_DEX2_SHA1, "");
        return !StringUtil.equals(version, saveValue);
    }

    /**
     * Get classes2.dex file signature.
     */
    private String get2thDexSHA1(Context context) {

        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        JarFile jar = null;
        try {
            jar = new JarFile(source);
            Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            Attributes a = map.get("classes2.dex");
            // 优先使用sha256，没有时再取sha1
            String value = a.getValue("SHA-256-Digest");
            if (TextUtils.isEmpty(value)) {
                value = a.getValue("SHA1-Digest");
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the APK file handle whether reading succeeded or not.
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Saves the current classes2.dex digest for this version, so later needWait calls return
     * false; apply writes asynchronously. It does nothing when package info or versionName is
     * missing, in which case needWait keeps returning true.
     */
    public void installFinish(Context context) {
        PackageInfo packageInfo = PackageUtil.getPackageInfo(context, 0);
        if (packageInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(packageInfo.versionName)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(packageInfo.versionName, Context.MODE_MULTI_PROCESS);
        sp.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).apply();
    }


    /**
     * Starts LoadResActivity in a new task, which is required when starting from a non-activity
     * context, and then polls needWait every 200 ms. It gives up after 10,000 ms: for example, at
     * nowWait = 10,010 it returns even though the digest still differs.
     */
    private void waitForDexOpt() {
        Intent intent = new Intent(realApplication, LoadResActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        realApplication.startActivity(intent);
        long startWait = System.currentTimeMillis();
        long waitTime = 10 * 1000;
        while (needWait(realApplication)) {
            try {
                long nowWait = System.currentTimeMillis() - startWait;
                Logger.d("loadDex", "wait ms :" + nowWait);
                if (nowWait >= waitTime) {
                    return;
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of initBundleFramework. It marks bundle providers in the saved list as ignored,
     * restores the list into the bind data and installs it by reflection, and does nothing when no
     * providers were saved. hostApplication.onCreate runs afterwards in every case where the catch
     * does not rethrow.
     */
    private void initProviders() {
        // 把已注册好的provider放回，忽略插件包里面的，让host的provider也安装
        try {
            Object activityThread = AndroidHack.getActivityThread();

            if (mBoundApplication_provider != null && mBoundApplication_provider.size() > 0) {
                BundleProviderManager.ignoreBundleProviders(mBoundApplication_provider);
                Object boundApplication = AtlasHacks.ActivityThread_mBoundApplication.get(activityThread);
                AtlasHacks.ActivityThread$AppBindData_providers.set(boundApplication, mBoundApplication_provider);
                AtlasHacks.ActivityThread_installContentProviders.invoke(activityThread, realApplication, mBoundApplication_provider);
            }

        } catch (Exception e) {
            // Debug builds rethrow the cause unless it mentions the one provider class named here;
            // release builds report a non-empty cause to XDCS and continue.
            if (ConstantsOpenSdk.isDebug) {
                //忽略mob
                if (e.getCause() == null || !e.getCause().toString().contains("com.mob.MobProvider")) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            } else if (e.getCause() != null && !TextUtils.isEmpty(e.getCause().toString())) {
                XDCSCollectUtil.statErrorToXDCS("initProviders", e.getCause().toString());
            }
        }
        hostApplication.onCreate(null);
    }

    private void initXlogDauAndThirdSdk(boolean isMainProcess) {
        onCreateInitXlogAndDau(isMainProcess);
        // Activity lifecycle callbacks for the floating-window helper are set only in the main
        // process.
        if (isMainProcess) {
            //初始化activity生命周期监听
            LifecycleUtils.INSTANCE.setLifecycleCallbacks(realApplication);
        }

    }

    @Override
    public void onCreate() {
        boolean isMainProcess = BaseUtil.isMainProcess(realApplication);
        boolean isPlayProcess = BaseUtil.isPlayerProcess(realApplication);
        boolean isPushProcess = BaseUtil.isPushProcess(realApplication);
        super.onCreate();
        addAppStatusListener(this);
        // Read once; the push guard listener below captures this value, so agreeing to the policy
        // later in the same process does not change that listener's decision.
        boolean isAgreePrivacyPolicy = MmkvCommonUtil.getInstance(realApplication).getBooleanCompat("key_privacy_policy_agreed_new");

        if (isPushProcess || isMainProcess) {
            if (isMainProcess) {
                MmkvCommonUtil.getInstance(realApplication).saveBoolean("key_main_process_qm_activity", false);
            } else {
                MmkvCommonUtil.getInstance(realApplication).saveBoolean("key_player_process_qm_activity", false);
            }

        }

        // Moves the previous "current" launch time into "last" before writing now; on the very
        // first launch "last" becomes 0.
        if (isMainProcess) {
            long lastAppLaunchTime = MmkvCommonUtil.getInstance(realApplication).getLong("key_current_app_launch_time", 0);
            MmkvCommonUtil.getInstance(realApplication).saveLong("key_last_app_launch_time", lastAppLaunchTime);
            MmkvCommonUtil.getInstance(realApplication).saveLong("key_current_app_launch_time", System.currentTimeMillis());
        }

        if (isPushProcess) {
            XmPushInitConfig xmPushInitConfig = new XmPushInitConfig();
            int getuiGuardSleepTimeInMills = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("item_getui_guard_sleep_timemills", 0);
            // The guard page sleep time is the persisted value (default 0), or 0 when the no-count
            // switch is set.
            xmPushInitConfig.guardPageSleepTime = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_getui_guard_no_dau_qm", false) ? 0 : getuiGuardSleepTimeInMills;
            XmPushManager.getInstance().setParams(realApplication, xmPushInitConfig);
            boolean configOpen = PushNotificationFilterManager.isXiMaPipeConfigOpen(realApplication);
            boolean guardPlayerCfg = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("item_push_guard_open_player_process", true);

            // The push content filter list is added only when the pipe config is open, and the
            // worker callback reports success right after adding it.
            if (configOpen) {
                XmPushManager.getInstance().setIPushProcessWorkListener(callback -> {
                    XmPushManager.getInstance().addGeTuiFilterList(realApplication, PushNotificationFilterManager.getPushContentFilterList());
                    callback.onSuccess(true);
                });
            }

            // Each guard event is handled in the background. Handling stops when the close switch
            // is set or privacy was not agreed. When the player-guard config is off or the player
            // process already runs, the event is only traced. Otherwise the server decides whether
            // to start the player: a null answer is ignored, true starts the push-side player, and
            // a request error starts it as well.
            XmPushManager.getInstance().setPushGuardListener((guardSource, jPushGuardType) ->
                    MultiAsyncTaskUtil.runAsyncTasksWithMaxPriorityThread(()->{
                        Logger.d("PushService", "onGuardSuccess---");
                        if (MMKVUtil.getInstance().getBoolean("key_close_push_guard_player", false)
                                || !isAgreePrivacyPolicy) {
                            return;
                        }
                        OAIDUtil.initOAID(realApplication, true);
                        boolean isRunningGuardProcessPlayer = BaseUtil.isProcessRunning(realApplication, "com.ximalaya.ting.android:player");
                        if (!guardPlayerCfg || isRunningGuardProcessPlayer) {
                            PushGuardPlayerManager.getInstance().traceGuardWhileUbtInit(guardSource, guardPlayerCfg, isRunningGuardProcessPlayer, realApplication, false, jPushGuardType);
                            return;
                        }

                        CommonRequestM.guardPullPlayer(new ArrayMap<>(), new IDataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean isSuccess) {
                                if (isSuccess == null) {
                                    return;
                                }
                                PushGuardPlayerManager.getInstance().traceGuardWhileUbtInit(guardSource, isSuccess, false, realApplication, true, jPushGuardType);
                                if (isSuccess) {
                                    XmPlayerManagerForPush.getInstance(realApplication).init(true, true);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                PushGuardPlayerManager.getInstance().traceGuardWhileUbtInit(guardSource, true, false, realApplication, true, jPushGuardType);

                                XmPlayerManagerForPush.getInstance(realApplication).init(true, true);
                            }
                        });
                    }));
        }

        // When quickStart() is true, nothing below runs: no crash handler, router services or task
        // groups.
        if (quickStart()) {
            return;
        }
        XimaCrashHandler.getInstance().init(realApplication);
        RouterServiceManager.getInstance().init(realApplication);
        // XdcsPostManager is registered as the IXdcsPost service right after the service manager
        // is initialized.
        RouterServiceManager.getInstance().registerService(IXdcsPost.class, XdcsPostManager.class);
        Runnable initProvidersTask = new Runnable() {
            @Override
            public void run() {
                initProviders();
            }
        };

        // Decides the cold-start flag for the trace SDK, in the main process only. Example: a push
        // launch saved at 100,000 ms and a main start at 106,000 ms differ by 6,000, which is ≤
        // 10,000, so isColdStartup is true. With the upload switch off, the flag stays false.
        Runnable initTraceTask = new Runnable() {
            @Override
            public void run() {
                if (isMainProcess) {
                    boolean needUploadColdStartupTrace = MmkvCommonUtil.getInstance(realApplication).getBoolean("upload_cold_startup_trace", true);
                    boolean isColdStartup = false;
                    if (needUploadColdStartupTrace) {
                        if (isMainProcess) {
                            long pushProcessStartTime = MmkvCommonUtil.getInstance(realApplication).getLong("key_app_launch_time_for_push_process", 0);
                            isColdStartup = Math.abs(sApplication_start_time - pushProcessStartTime) <= 10 * 1000;
                            Logger.d("launchtag", "MainApplication onCreate: main process startedByPushProcess: " + isColdStartup + ", sApplication_start_time: " + sApplication_start_time + ", pushProcessStartTime: " + pushProcessStartTime);
                        }

                        if (!isColdStartup) {
                            Log.d("xmly", "cold start 1");
                        }
                        ApplicationManager.initXmTrace(realApplication, isColdStartup);
                    } else {
                        Log.d("xmly", "cold start 2");
                        ApplicationManager.initXmTrace(realApplication, isColdStartup);
                    }
                }
            }

        };

        // Debug builds run the trace setup inline on this thread; other builds move it to
        // XmAppHelper's work thread.
        if (ConstantsOpenSdk.isDebug) {
            initTraceTask.run();
        } else {
            XmAppHelper.runOnWorkThread(initTraceTask);
        }

        // Provider installation is handed to this helper together with the log setup, rather than
        // being run directly by onCreate.
        MultiAsyncTaskUtil.runAsyncTasksWithMaxPriorityThread("MainApplication_onCreate1", new Runnable() {
            @Override
            public void run() {
                initXlogDauAndThirdSdk(isMainProcess);
            }
        }, initProvidersTask);

        // The router and web-resource task returns at once outside the main process;
        // onCreateInMainThread is also handed to this helper.
        MultiAsyncTaskUtil.runAsyncTasksWithMaxPriorityThread("MainApplication_onCreate", new Runnable() {
            @Override
            public void run() {
                onCreateInWorkThread(isMainProcess);
            }
        }, new Runnable() {
            @Override
            public void run() {
                onCreateInitUriRouterAndWebResource(isMainProcess);
            }
        }, new Runnable() {
            @Override
            public void run() {
                onCreateInMainThread(isMainProcess);
            }
        });
        SpAnrFix.mayBeUploadError();

        if (isMainProcess) {
            Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - sApplication_start_time) + " , type = MainApplication onCreate finish");
        }

        // The player process and the main process each start a different Pcdn manager through
        // MyAsyncTask; other processes start none.
        if (isPlayProcess) {
            MyAsyncTask.execute(() -> BaiduPcdnManager.getInstance().init(realApplication));
        } else if (isMainProcess) {
            MyAsyncTask.execute(() -> DownloadPcdnManager.getInstance().init(realApplication));
        }
        VideoGlobalCallbackFactory.setGlobalCallback();
        // A non-empty UserInfoMannage.sTimeLog is sent both as a trace and as an XDCS error, then
        // cleared so that a later check in the same process does not send it again.
        if (!TextUtils.isEmpty(UserInfoMannage.sTimeLog)) {
            new XMTraceApi.Trace()
                    .setMetaId(56037)
                    .setServiceId("others")
                    .put("description", UserInfoMannage.sTimeLog)
                    .createTrace();
            XDCSCollectUtil.statErrorToXDCS("UserInfoLongLauch", UserInfoMannage.sTimeLog);
            UserInfoMannage.sTimeLog = null;
        }

        if (isMainProcess) {
            Logger.logToSd("MainApplication_app_start_time = " + (System.currentTimeMillis() - sApplication_start_time) + " , type = MainApplication onCreate real finish");
        }

    }


    @Override
    public void onAppGoToForeground(Activity activity) {

    }

    @Override
    public void onAppGoToBackground(Activity activity) {
        // Clipboard content tracked by ClipUtils is reset each time the app moves to the
        // background.
        ClipUtils.resetClipContent();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Override
    public void onTerminate() {

    }

    /**
     * Most of the work here is for the main and player processes; other processes still get the
     * request provider. First-install state, privacy agreement and debug mode gate most steps.
     */
    private void onCreateInWorkThread(boolean isMainProcess) {
        boolean isPlayProcess = BaseUtil.isPlayerProcess(realApplication);

        boolean isFirstApp = ToolUtil.isFirstInstallApp(realApplication);
        if (isPlayProcess) {
            preInitNotification();
        }
        if (isMainProcess) {
            initAutoSize();
        }

        if (isMainProcess || isPlayProcess) {
            if (!ConstantsOpenSdk.isDebug) {
                BaseCall.getInstanse().setIfHostVerifier(ConfigureCenter.getInstance().getBool("android", "ifHostVerifier", false));
            }
        }

        // In debug builds after the first install, the saved request environment is applied. With
        // no saved value it is 4 when the debug server test flag is set, and 1 otherwise.
        if (ConstantsOpenSdk.isDebug && !isFirstApp) {
            int defaultEnvironment = SharedPreferencesUtil.getInstance(realApplication).getInt("key_request_environment", (ConstantsOpenSdk.isDebug && AppConstants.isDebugSvrTest) ? 4 : 1);
            UrlConstants.getInstanse().switchOnline(defaultEnvironment);
        }

        boolean isAgreePrivacyPolicy = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new");

        // Everything up to the request provider needs privacy agreement; DNS cache setup also
        // needs a non-first install and the main or player process.
        if (isAgreePrivacyPolicy) {

            if (!isFirstApp) {
                if (isMainProcess || isPlayProcess) {
                    boolean switchOpen = ConfigureCenter.getInstance().getBool("android", "dns_monitor", ConstantsOpenSdk.isDebug);
                    boolean unknownHostUpload = MMKVUtil.getInstance().getBoolean("item_upload_unknown_host", false);
                    boolean isDebug = !VersionUtil.isReleaseVersion();
                    int intervalSec = MMKVUtil.getInstance().getInt("item_check_unknown_host_interval_sec", 5);
                    Logger.d("MainApplication", "MainApplication onCreateInWorkThread unknownHostUpload=" + unknownHostUpload);

                    DNSCache.init(realApplication, "com.ximalaya.ting.android", "1",
                            switchOpen, unknownHostUpload, intervalSec, isDebug, new DNSCache.ICommonCookieCallBack() {
                                @Override
                                public String getCommonCookieInner() {
                                    String cookieInner = "";
                                    try {
                                        cookieInner = CommonRequestM.getInstanse().getCommonCookie(-1);
                                    } catch (XimalayaException e) {
                                        e.printStackTrace();
                                    }
                                    return cookieInner;
                                }
                            });
                    // Debug builds add fixed test hosts, plus a persisted switch that stops
                    // DNSCache from checking responses.
                    if (ConstantsOpenSdk.isDebug) {
                        List<String> list = new ArrayList<>();
                        list.add("fdfs.cdn.example");
                        list.add("mobile.app.example");
                        list.add("live.app.example");
                        list.add("m.live.app.example");
                        list.add("mlive.app.example");
                        list.add("liveroom.app.example");
                        list.add("live.ws.stream.example");
                        DNSCache.getInstance().initTestUrl(list);
                        boolean isSwitchOpen = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("item_mock_http_dns_switch", false);
                        DNSCache.getInstance().setDonotCheckResponse(isSwitchOpen);
                    }
                }

            }

            Logger.setLoggerInterceptor(new LoggerKeeper() {

                @Override
                public boolean logToSd(String content) throws Throwable {
                    return false;
                }

                @Override
                public File getLogZipFile() throws FileNotFoundException {
                    return null;
                }

                @Override
                public boolean delLogZipFile() {
                    return false;
                }
            });

            if (isMainProcess && !isFirstApp) {
                if (ConstantsOpenSdk.isBundleFrameWork) {
                    // 延迟检查bundle更新
                    Runnable checkPluginUpdate = new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("cf_test", "checkBundleUpdate___dispatchBundleModel");
                            BundleInfoManager.getInstance().checkBundleUpdate(Configure.dispatchBundleModel, true);
                        }
                    };

                    // The bundle update check waits 9000 ms on a background thread. It is
                    // scheduled only in the main process, after the first install, with privacy
                    // agreed and the bundle framework on.
                    HandlerManager.postOnBackgroundThreadDelay(checkPluginUpdate, 9000);
                }
            }
        }
        // Runs in every process whatever the privacy state.
        CommonRequestForMain.setRequestProvider(CommonRequestM.getPlayerRequestProvider());

        if (isMainProcess) {
            BaseApplication.getMyApplicationContext();
            //实例化播放器管理
            XmPlayerManager.getInstance(realApplication).setIfInAppInitialization(true);

            // The same stored environment drives AppConstants and the uploader; with no stored
            // value it is 4 in debug-server-test mode, and 1 otherwise.
            int defaultEnvironment = SharedPreferencesUtil.getInstance(realApplication).getInt("key_request_environment",
                    (ConstantsOpenSdk.isDebug && AppConstants.isDebugSvrTest) ? 4 : 1);
            AppConstants.environmentId = defaultEnvironment;
            XmUploaderConstants.mEnvironmentId = defaultEnvironment;

            try {
                // Asks the router to prepare the main and search bundles, with install results
                // mostly ignored. Any throwable, including one from the kid bundle check, is
                // swallowed.
                Router.getActionByCallback("main", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {

                    }

                    @Override
                    public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                    }

                    @Override
                    public void onLocalInstallError(Throwable e, BundleModel bundleModel) {

                    }
                });

                Router.getActionByCallback("search", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        Logger.d("SearchActionRouter", "------------onInstallSuccess");
                    }

                    @Override
                    public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                    }

                    @Override
                    public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                        Logger.e("SearchActionRouter", "------------onInstallError");
                    }
                });

                TeenModeManager.INSTANCE.checkInstallKidBundle(realApplication);
            } catch (Throwable e) {

            }
            if (PreInstallUtil.canUseStatistics(realApplication)) {
                X5Util.initX5(realApplication);
            }
            // Removes several stored search and device-usage keys on every main-process start.
            removeKey();

            OAIDUtil.initOAID(realApplication, true);


            OneDayListenTimeManager.INSTANCE.init();
        } else if (isPlayProcess) {
            // The player process hooks remote exception handling with a persisted switch, then
            // wires playback statistics in this order: callback, managers, uploader factory, and
            // finally background restore of pending uploads.
            RemoteExceptionHack.hookH(MMKVUtil.getInstance().getBoolean("item_stop_servic_bugly_report", false));
            Logger.i("MainApplication", "player process onCreate invoked");
            PlayStatisticsUtil.setStatisticsCallback(new PlayStatisticsTrace(realApplication));
            XmPlayStatisticsManager.Companion.getInstance().init(realApplication);
            PlayStatisticsUploaderManager.getInstance().init(realApplication);
            PlayStatisticsUploaderFactory playStatisticsUploaderFactory = new PlayStatisticsUploaderFactory();
            PlayStatisticsUploaderManager.getInstance().addUploaderFactory(playStatisticsUploaderFactory);
            PlayStatisticsUploaderManager.getInstance().restoreUploaderInBackground(true);
            //收听计时播放器进程初始化工具类
            UserOneDateListenDuration playDurationUtil = UserOneDateListenDuration.getInstance();
            playDurationUtil.init(realApplication);
            XmStatisticsManager.getInstance().addListenDateListener(playDurationUtil);

            ListenTaskUtilForPlayProcess.getInstance().init(realApplication);
            OneDayListenTimeForPlayProcessManager.INSTANCE.init();
            PromotionCenterService.getInstance().init();
            // The notification creator gets the APK channel before the notification receiver is
            // registered.
            XmNotificationCreater.mApkChannel = DeviceUtil.getChannelInApk(realApplication);
            NotificationEventReceiver.registerReceiver(realApplication);
        }
    }

    private void removeKey() {
        MMKVUtil.getInstance().removeByKey("key_last_search_word_when_open_app");
        MMKVUtil.getInstance().removeByKey("key_recent_search_bar_word_exposure_record");
        MMKVUtil.getInstance().removeByKey("key_recent_recommend_search_word_exposure_record");
        MMKVUtil.getInstance().removeByKey("key_is_using_voice_wake_function");
        MMKVUtil.getInstance().removeByKey("key_is_using_tws_peripherals");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Needs applicationManager. In the main process it sets up page-load checks, the free-flow
     * proxy and an appOnCreate event (when statistics are allowed), the debug toolbox, launch-mode
     * activity callbacks and Picasso's decoder flag from config. Every other process registers two
     * play URL paths with HttpDNSInterceptor, tagged 1 and 2, and starts the usage-trace collector
     * unless config turns it off.
     */
    private void onCreateInMainThread(boolean isMainProcess) {
        applicationManager.onCreate();

        if (isMainProcess) {

            //页面生命周期检测机制初始化
            PageLoadCheckInit.init(realApplication, ConstantsOpenSdk.isDebug);
            boolean isUseStatistics = PreInstallUtil.canUseStatistics(realApplication);
            if (isUseStatistics) {

                IFreeFlowService iFreeFlowService = FreeFlowServiceUtil.getFreeFlowService();
                if (iFreeFlowService != null) {
                    iFreeFlowService.requestFreeFlowInfoAndSetProxy(true, 0);
                }

                new UserTracking().statIting("event","appOnCreate");
            }

            if (ConstantsOpenSdk.isDebug) {
                AppToolBox.install(realApplication);
            }

            realApplication.registerActivityLifecycleCallbacks(new FixLaunchModeBug());
            Picasso.useNewDecoder = ConfigureCenter.getInstance().getBool("android", "picassoUseNewLoad", true);

            Logger.log("MainApplication : useNewDecoder " + Picasso.useNewDecoder);

        } else {
            try {
                HttpDNSInterceptor.addPlayUrl(UrlConstants.getInstanse().getTrackInfoPath(), 1);
                HttpDNSInterceptor.addPlayUrl(UrlConstants.getTrackPayPath(), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isWriteLogCache = ConfigureCenter.getInstance().getBool("android", "is_write_log_cache", true);
            if (isWriteLogCache) {
                UseTraceCollector.getSingleInstance().init(realApplication);
            }
        }
    }

    /**
     * Configures the offline web resource SDK. The stored environment maps as follows: 6 → UAT, 4
     * → TEST, and anything else, such as the default 1, → ONLINE. Debuggable requires both the
     * debug flag and a debuggable APK.
     */
    private void initOfflineResource() {

        OfflineResourceConfig.Builder builder = new OfflineResourceConfig.Builder(realApplication, new ResourceSignatureCreator());

        int defaultEnvironment = SharedPreferencesUtil.getInstance(realApplication).getInt("key_request_environment",
                (ConstantsOpenSdk.isDebug && AppConstants.isDebugSvrTest) ? 4 : 1);
        ENV env = ENV.ONLINE;
        if (defaultEnvironment == 6) {
            env = ENV.UAT;
        } else if (defaultEnvironment == 4) {
            env = ENV.TEST;
        }
        builder
                .env(env)
                .debuggable(ConstantsOpenSdk.isDebug && Util.isApkInDebug(realApplication));

        builder
                .deviceId(new XmWebDeviceIdProvider())
                .iConfigCenterData(new OfflineResourceConfigCenterProvider());

        builder.httpProvider(new XmHttpProvider()).webInterceptProvider(new XmWebInterceptProvider()).logHelper(new XmLogHelper());

        OfflineResourceAPI.init(builder.build());
    }

    /**
     * Scheme config is set before the URI router is initialized. Interceptors are added bundle
     * first, then common path, and the "web" and "app" bundle names get their own handlers.
     */
    private void initUriRouterManager() {
        XmRouterSchemeManager.getInstance().init(realApplication, new XmRouterSchemeConfig());
        XmUriRouterManager.getInstance().init(realApplication);
        XmUriRouterManager.getInstance().addInterceptor(new XmRouterBundleIntercept());
        XmUriRouterManager.getInstance().addInterceptor(new XMRouterCommonPathIntercept());
        XmUriRouterManager.getInstance().addBundleRouteHandler("web", new WebRouterHandler());
        XmUriRouterManager.getInstance().addBundleRouteHandler("app", new AppRouterHandler());
    }

    /**
     * Offline resources are initialized before the URI router; both are skipped outside the main
     * process.
     */
    private void onCreateInitUriRouterAndWebResource(boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }

        initOfflineResource();
        initUriRouterManager();
    }


    /**
     * Delegates to applicationManager before hostApplication, so both must already exist.
     */
    @Override
    public void initApp() {
        applicationManager.doInitApp();
        hostApplication.initApp();
    }


    /**
     * Exits in the same order as initApp: applicationManager first, then hostApplication.
     */
    @Override
    protected void exitApp() {
        applicationManager.exitApp();
        hostApplication.exitApp();
    }

    /**
     * Supplies the APK channel to BaseDeviceUtil. The first call reads the channel stored in the
     * APK, URL-encodes it as UTF-8 and caches it. An empty result or "default" is replaced with a
     * fixed fallback, so after the first call channel is never empty and the reader runs at most
     * once per instance.
     */
    static class ChannelProvider implements IChannelProvider {

        private String channel;

        private Context context;

        public ChannelProvider(Context context) {
            this.context = context;
        }

        @Override
        public String getChannelInApk() {
            if (TextUtils.isEmpty(channel)) {
                String defaultChannel = null;
                channel = defaultChannel;
                try {
                    channel = WalleChannelReader.getChannel(context);
                    if (channel != null) {
                        channel = URLEncoder.encode(channel, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(channel) || "default".equals(channel)) {
                channel = "google";
            }

            return channel;
        }
    }

    /**
     * Sets up screen adaptation in the main process and returns at once when the forbid switch is
     * set. Adaptation is enabled only when its persisted switch (default true) is on and the
     * device is not a pad.
     */
    private void initAutoSize() {
        if (MMKVUtil.getInstance().getBoolean("key_forbid_auto_size", false))
            return;
        boolean isInitSuccess = MmkvCommonUtil.getInstance(realApplication).getBoolean("key_use_auto_size_20231221", true);
        isInitSuccess = !PadAdaptUtil.isPad(realApplication) && isInitSuccess;
        if (isInitSuccess) {
            Logger.d("AndroidAutoSize", "autosSize status open");
            // Layouts are scaled from a 375 x 667 dp design, based on width. The width cap is 450
            // dp converted to pixels: for example, density 3.0 gives 1350 px.
            int designWidth = 375;
            int designHeight = 667;
            float npc = realApplication.getResources().getDisplayMetrics().density;
            int mMaxScreenWidth = (int) (450 * npc);
            // A non-positive cap returns early, which also skips registering the config callback
            // below.
            if (mMaxScreenWidth <= 0) {
                return;
            }
            AutoSizeConfig.getInstance()
                    .setLog(Logger.isDebug)
                    .setBaseOnWidth(true)
                    .setDesignWidthInDp(designWidth)
                    .setDesignHeightInDp(designHeight)
                    .setUseDeviceSize(false)
                    .setCustomFragment(true)
                    .setMaxScreenWidth(mMaxScreenWidth)
                    .init(realApplication);
            // Elderly mode, or the new play bar with its close switch on, stops adaptation right
            // after init.
            boolean isElderlyMode = ElderlyModeManager.getInstance().isElderlyMode();
            if (isElderlyMode) {
                AutoSizeConfig.getInstance().stop();
            }
            boolean playBarAb = PlayBarAbManager.INSTANCE.useNewPlayBar();
            if (playBarAb) {
                boolean close = MmkvCommonUtil.getInstance(realApplication).getBoolean("key_close_auto_size_play_bar_new", false);
                if (close) {
                    AutoSizeConfig.getInstance().stop();
                }
            }
        } else {
            Logger.d("AndroidAutoSize", "autosSize status close");
        }

        // Registered whether or not adaptation is enabled. Remote config values are written to
        // local storage and take effect on the next start; only the resource-hook flag is also
        // applied immediately.
        ConfigureCenter.getInstance().registerConfigureCallback(configResult -> {
            boolean use = ConfigureCenter.getInstance().getBool("android", "key_use_auto_size_20231221", false);
            MmkvCommonUtil.getInstance(realApplication).saveBoolean("key_use_auto_size_20231221", use);
            boolean close = ConfigureCenter.getInstance().getBool("android", "key_close_auto_size_play_bar_new", false);
            MmkvCommonUtil.getInstance(realApplication).saveBoolean("key_close_auto_size_play_bar_new", close);
            boolean fix = ConfigureCenter.getInstance().getBool("android", "key_auto_size_hook_resources", false);
            MMKVUtil.getInstance().saveBoolean("key_auto_size_hook_resources", fix);
            AutoSizeConfig.getInstance().setNeedHookResource(fix);
        });
    }

    /**
     * Off by default. When the persisted switch is on, notification setup is posted to a
     * background thread, and any failure, including a missing activity class, is ignored.
     */
    private void preInitNotification() {
        boolean isOpen = MmkvCommonUtil.getInstance(realApplication).getBoolean("key_pre_init_notification_switch", false);
        if (isOpen) {
            HandlerManager.postOnBackgroundThread(()->{
                try {
                    XmNotificationCreater.getInstanse(realApplication).initNotification(realApplication, Class.forName("com.calvotix.ting.android.host.activity.MainActivity"), 1);
                } catch (Throwable ignored) {
                }
            });
        }

    }

    private void onCreateInitXlogAndDau(boolean isMainProcess) {
    }
}
