/*
 * Drives the host app's startup and shutdown. onCreate registers routed services and the login
 * request bridge, then starts background warm-up, and starts statistics only when pre-install
 * rules allow it. doInitApp then adds interceptors to the shared BaseCall client, initialises the
 * request singletons and registers receivers. Slow work runs on MyAsyncTask or background handlers
 * to keep it off the main thread, and isMainProcess limits some steps to the main process. exitApp
 * releases shared singletons and may end processes when a cross-process preference flag asks for
 * it. A server announcement checked after statistics start can also force a full exit.
 */
package com.calvotix.ting.android.host.manager.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.appinitialize.XmSdkInitializer;
import com.calvotix.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.calvotix.ting.android.host.manager.login.LoginHelper;
import com.ximalaya.ting.android.host.manager.nightmode.NightModeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.upload.UploadManager;
import com.calvotix.ting.android.host.preinstall.PreInstallUtil;
import com.calvotix.ting.android.host.util.constant.ThirdSdkConstants;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.launcher.ARouter;
import com.ximalaya.ting.android.framework.constants.Constants;
import com.ximalaya.ting.android.framework.manager.BuildProperties;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.McPrivacyAgreedManager;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.manager.application.ReceiverManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleRequestCache;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowService;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.history.CloudHistoryForPlay;
import com.ximalaya.ting.android.host.manager.history.CloudyHistoryForMain;
import com.ximalaya.ting.android.host.manager.request.XdcsPostManager;
import com.ximalaya.ting.android.host.manager.safe.SMManager;
import com.ximalaya.ting.android.host.manager.safe.XTicketUrlInterceptorManager;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.host.manager.share.ShareService;
import com.ximalaya.ting.android.host.service.TingLocalMediaService;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.LoginException;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpDNSInterceptor;
import com.ximalaya.ting.android.opensdk.httputil.NetExceptionHandlerInterceptor;
import com.ximalaya.ting.android.opensdk.httputil.XNetWorkInterceptor;
import com.ximalaya.ting.android.opensdk.httputil.XWebNetWorkInterceptor;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MediadataCrytoUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.history.ICloudyHistory;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationManager {
    private static final String TAG = "ApplicationManager";

    /**
     * Set once in the constructor from the running process. It gates the main-process-only steps:
     * prewarming, the HttpClient setup, the bundle request cache, the announcement check, the
     * configure center and the risk verify config.
     */
    protected boolean isMainProcess;

    private MainApplication baseApplication;

    /**
     * Makes initStatistics run its body at most once per instance; it is set only after delayInit
     * has run.
     */
    private boolean mIsInitStatisticsCalled = false;

    public ApplicationManager(MainApplication baseApplication) {
        this.baseApplication = baseApplication;
        // realApplication is the context passed to every context-taking call in this class.
        isMainProcess = BaseUtil.isMainProcess(baseApplication.realApplication);
    }

    /**
     * 异步的内容可以写到这里 避免ANR
     */
    private void onCreateAsync() {
        // Returns at once, so code after onCreate cannot rely on initAsync having finished.
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                initAsync();
                return null;
            }
        }.execute();

    }

    /**
     * 异步的初始化操作
     */
    private void initAsync() {
        // Called only for its side effect; the returned channel is discarded.
        BaseDeviceUtil.getChannelInApk(baseApplication.realApplication);

        //预先异步加载call
        if (isMainProcess) {
            // Touching these singletons here builds them on the background thread ahead of first
            // use, so the main thread does not pay that cost.
            BuildProperties.isMIUI();
            BaseCall.getInstanse();
            CommonRequestM.getInstanse();
        }
        // The result of the signature check is not used here.
        SerialInfo.checkSignature(baseApplication.realApplication, new Object[]{Constants.PACKAGE_MD5, "22a001357629de32518a24508149689f", true});

        //删除 RecommendFlowCache 缓存
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(baseApplication.realApplication);
        // The contains check skips the preference write when the key is already absent.
        if (sharedPreferencesUtil.contains("RecommendFlowCache")) {
            sharedPreferencesUtil.removeByKey("RecommendFlowCache");
        }
    }

    public void onCreate() {
        // When quickStart returns true, all setup below is skipped: DNS context, encryption,
        // service registration, async warm-up and statistics.
        if (baseApplication.quickStart())
            return;
        //初始化DNS
        DNSCache.sContext = baseApplication.realApplication;
        // The DNS cache context is set just above, before any service or network setup in this
        // method.
        EncryptUtil.getInstance(baseApplication.realApplication);
        ThirdSdkConstants.init(baseApplication.realApplication);
        //注册一些service
        registerServiceClass();

        // Background warm-up starts only after the routed services and the login bridge have been
        // registered.
        onCreateAsync();

        if (isMainProcess) {
            // The shared HttpClient is built on BaseCall's OkHttpClient, so both send requests
            // through the same client instance.
            HttpClient.getInstance().init(new HttpClientConfig.Builder(baseApplication.realApplication).okHttpClient(BaseCall.getInstanse().getOkHttpClient()).build());
        }

        McLogger.debugLog("隐私协议判断:" + McPrivacyAgreedManager.isAgreedPrivacyPolicyAgreed());

        // 允许使用统计时才初始化统计
        if (PreInstallUtil.canUseStatistics(baseApplication.realApplication)) {
            initStatistics();
        }

        // Logs the milliseconds elapsed since application start; each type label marks a startup
        // checkpoint.
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = ApplicationManager onCreate44");
    }

    /**
     * The router is initialised first. The interceptors are then added to the BaseCall singleton
     * before BaseCall.init and CommonRequestM init are called.
     */
    public void doInitApp() {
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish11");
        ARouter.init(baseApplication.realApplication);
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish33");
        // Two network interceptors and two ordinary interceptors are added; within each group,
        // they are added in the order written here.
        BaseCall.getInstanse().addNetWorkInterceptor(new NetExceptionHandlerInterceptor());
        BaseCall.getInstanse().addInterceptor(new HttpDNSInterceptor(baseApplication.realApplication));
        BaseCall.getInstanse().addInterceptor(new XWebNetWorkInterceptor());
        BaseCall.getInstanse().addNetWorkInterceptor(new XNetWorkInterceptor());

        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish55");


        //异步初始化
        doAsyncInit();
        // doAsyncInit has only started its task at this point, so the domain check and log path
        // creation may still be running.
        BaseCall.init(baseApplication.realApplication.getApplicationContext());
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish66");
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish661");
        CommonRequestM.getInstanse().init(baseApplication.realApplication);
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish99");
        // These receivers are unregistered again at the end of exitApp.
        ReceiverManager.getInstance().doRegisterReceiver(baseApplication.realApplication);

        // The JS SDK is initialised after the request layer and receivers are set up.
        XmSdkInitializer.initXmJsSdk(baseApplication.realApplication);

        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = doInitApp finish");

    }

    /**
     * A failing domain check is only printed, so the log save path is still created afterwards.
     */
    public void doAsyncInit() {
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    InternalDomainCheck.getInstance().initSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UploadManager.createLogSavePath(baseApplication.realApplication);
                return null;
            }
        }.execute();
    }

    /**
     * All listed singletons are released before checkExitApp. If checkExitApp ends the process,
     * the receiver unregistering after it does not get to run.
     */
    public void exitApp() {
        XmPlayerManager.release();
        NetworkUtils.isAllowUse3G = false;
        ImageManager.release();
        DownloadServiceManage.release();
        TingLocalMediaService.releaseStatic();
        BaseCall.release();
        MediadataCrytoUtil.release();
        NightModeManager.release();

        checkExitApp(baseApplication.realApplication);
        ReceiverManager.getInstance().doUnRegisterReceiver(baseApplication.realApplication);
    }


    /**
     * Reads two multi-process preference files. A set host flag ends every other app process and
     * then this one; a set plugin flag ends only this process. A null context returns without
     * doing anything.
     */
    public static void checkExitApp(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("host_patch_file", Context.MODE_MULTI_PROCESS);
        if (sharedPreferences != null
                && sharedPreferences.getBoolean("need_exit_process_host", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The flag is cleared before the kill so the next launch does not exit again straight
            // away.
            editor.putBoolean("need_exit_process_host", false);
            // commit writes synchronously, so the cleared flag reaches storage before the process
            // is killed, which the asynchronous apply does not ensure.
            Logger.i(TAG, "kill process all :  " + editor.commit());
            // Only the host flag ends the other processes as well as this one.
            Util.killAllOtherProcess(context);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        sharedPreferences = context
                .getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
        if (sharedPreferences != null
                && sharedPreferences.getBoolean("need_exit_process_main", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("need_exit_process_main", false);
            Logger.i(TAG, "kill process main : plugin_share_file " + editor.commit());
            // Only this process ends; other app processes keep running.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 初始化各种统计，只执行一次。
     */
    public void initStatistics() {
        if (mIsInitStatisticsCalled) return;

        // delayInit runs before the flag is set.
        delayInit();

        mIsInitStatisticsCalled = true;
        // Registered once, because the early return above stops later calls before this point.
        NetworkType.registerReceiver(baseApplication.realApplication);

        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = ApplicationManager initStatistics11");
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // These steps run in order on one background thread: security ids, ticket
                // interceptor, analytics, crash reporting, time sync, tracing and upload. None has
                // a try, so an exception in one skips every step after it.
                SMManager.INSTANCE.initAndQueryId(baseApplication.realApplication);
                XuidManager.INSTANCE.initAndReport(baseApplication.realApplication);
                XTicketUrlInterceptorManager.INSTANCE.injectXTicketUrlInterceptor();
                XmSdkInitializer.initUmeng(baseApplication.realApplication);
                XmSdkInitializer.initCrashReport(baseApplication.realApplication);
                TimeService.sync();
                XmSdkInitializer.initXmTrace(baseApplication.realApplication);
                XmSdkInitializer.initXdcsUpload();
                // The configure center and risk verify config are set up only in the main process.
                if (isMainProcess) {
                    XmSdkInitializer.initConfigureCenter(baseApplication.realApplication);
                    XmSdkInitializer.initRiskVerifyConfig(baseApplication.realApplication);
                }
                return null;
            }
        }.execute();
        // In the player process, BaseCall also gets the HTTP DNS interceptor here.
        if (BaseUtil.isPlayerProcess(baseApplication.realApplication)) {
            BaseCall.getInstanse().addInterceptor(new HttpDNSInterceptor(baseApplication.realApplication));
        }
        Logger.i("MainApplication", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = ApplicationManager initStatistics44");

    }

    /**
     * 需要延迟启动的一些任务
     */
    private void delayInit() {
        // The bundle request cache starts only in the main process and only when the bundle
        // framework is enabled.
        if (isMainProcess && ConstantsOpenSdk.isBundleFrameWork) {
            BundleRequestCache.getInstance().startWork(baseApplication.realApplication);
        }
        //在后台线程中执行
        if (isMainProcess) {
            // Posted to a background thread so that issuing the announcement request does not
            // block the caller.
            HandlerManager.postOnBackgroundThread(() -> checkAnnouncement2Quit());
        }
    }

    /**
     * 去服务器拉取是否有版本公告。
     */
    private void checkAnnouncement2Quit() {
        // An error response does nothing, since onError is empty. An empty body also does nothing.
        CommonRequestM.versionAnnouncement(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    // For example, {"enabled":true} with no announcement shows the default
                    // maintenance text. {"enabled":false} or a missing key does nothing, and
                    // invalid JSON is only printed.
                    JSONObject jsonObject = new JSONObject(str);
                    boolean enabled = jsonObject.optBoolean("enabled", false);
                    //服务器返回版本公告打开，则必须要停止服务。
                    if (enabled) {
                        String message = jsonObject.optString("announcement", "服务升级维护中...");
                        showForceQuitDialog(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    /**
     * 弹窗告知用户，服务停止，必须完全退出服务。
     */
    private void showForceQuitDialog(String message) {
        // Runs on the UI thread after 800 ms. With no top activity there is nothing to show a
        // dialog on, so the app is ended at once.
        HandlerManager.postOnUIThreadDelay(() -> {
            Activity activity = BaseApplication.getTopActivity();

            if (activity == null) {
                Context app = BaseApplication.getMyApplicationContext();
                forceKillApp(app);
            } else {
                // The dialog cannot be cancelled, so its only button, which ends the app, is the
                // only way to close it.
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setTitle("提示")
                        .setMessage(message)
                        .setOkBtn("退出", () -> {
                            Context app = BaseApplication.getMyApplicationContext();
                            forceKillApp(app);
                        })
                        .setCancelable(false);
                builder.showWarning();
            }

        }, 800);

    }

    /**
     * 停止服务
     */
    private void forceKillApp(Context context) {
        // Other app processes are ended first, because killing this process would stop any code
        // after it.
        Util.killAllOtherProcess(context);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void registerServiceClass() {
        // The router must be initialised before any service is registered with it.
        RouterServiceManager.getInstance().init(baseApplication.realApplication);
        // The player process gets the play-side cloud history implementation; every other process
        // gets the main-side one.
        if (BaseUtil.isPlayerProcess(baseApplication.realApplication)) {
            RouterServiceManager.getInstance().registerService(ICloudyHistory.class, CloudHistoryForPlay.class);
        } else {
            RouterServiceManager.getInstance().registerService(ICloudyHistory.class, CloudyHistoryForMain.class);
        }
        RouterServiceManager.getInstance().registerService(ShareService.class, ShareService.class);
        RouterServiceManager.getInstance().registerService(IXdcsPost.class, XdcsPostManager.class);
        RouterServiceManager.getInstance().registerService(IFreeFlowService.class, FreeFlowService.class);
        RouterServiceManager.getInstance().registerService(com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager.class, com.ximalaya.ting.android.pay.basepay.ThirdPayManager.class);

        // Login requests go through CommonRequestM with a fixed cookie-domain string. Each URL
        // first passes through LoginHelper.checkAndAddLoginFrom, and any XimalayaException is
        // rethrown as a LoginException carrying the same code and message.
        LoginService.getInstance().init(baseApplication.realApplication, new IRequestData() {

            @Override
            public String get(String url, Map<String, String> param) throws LoginException {
                try {
                    return CommonRequestM.baseGetSyncThrowXmErrWithDomain("domain=.ximalaya.com;",
                            LoginHelper.checkAndAddLoginFrom(url),
                            param);
                } catch (XimalayaException e) {
                    throw new LoginException(e.getErrorCode(), e.getErrorMessage());
                }
            }

            @Override
            public String postByJson(String url, Map<String, String> param) throws LoginException {
                try {
                    return CommonRequestM.basePostRequestParamsToJsonSyncWithDomain("domain=.ximalaya.com;",
                            LoginHelper.checkAndAddLoginFrom(url),
                            param);
                } catch (XimalayaException e) {
                    throw new LoginException(e.getErrorCode(), e.getErrorMessage());
                }
            }

            @Override
            public Context getContext() {
                // Handing out the real application context keeps the login service from holding
                // any activity.
                return baseApplication.realApplication;
            }
        });
    }
}
