/*
 * Connects the hybrid web container to the host bundle framework. onCreate registers this module's
 * two route actions and sets up caching, logging, statistics and listeners from remote config
 * switches, then registers this object for config-fetch callbacks. initApp sets the debug flags
 * and builds the user agent. The same instance answers the hybrid layer's login and permission
 * queries through the Context stored by attachBaseContext, so attachBaseContext must run before
 * onCreate or any query. onUpdateSuccess re-applies config switches on each refresh, and exitApp
 * resets hybrid state and unregisters the callback added in onCreate.
 */
package com.ximalaya.ting.android.host.hybridviewmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.prerequest.Configs;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.HybridStatListener;
import com.ximalaya.ting.android.host.hybrid.RefreshComp;
import com.ximalaya.ting.android.host.hybrid.provider.XmInitProviderOrActions;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsPoster;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.HybridViewActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.statistics.MyStatisticsService;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.hybridview.HybridAPI;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.HybridInjecter;
import com.ximalaya.ting.android.hybridview.ICheckPermissionCallback;
import com.ximalaya.ting.android.hybridview.ICheckPermissionListener;
import com.ximalaya.ting.android.hybridview.IGetLoginStateListener;
import com.ximalaya.ting.android.hybridview.JsSdkBridge;
import com.ximalaya.ting.android.hybridview.JsSdkLogger;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.log.LogUploader;
import com.ximalaya.ting.android.hybridview.utils.JsSdkUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.LoggerFileKeeper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HybridViewApplication implements IApplication<HybridViewActionRouter>,
        IGetLoginStateListener, ICheckPermissionListener, IConfigureCenter.ConfigFetchCallback {
    /**
     * Base context from attachBaseContext, used for logging, statistics, the Application lookup
     * and permission checks.
     */
    private Context context;

    @Override
    public void attachBaseContext(Context base) {
        this.context = base;
    }

    @Override
    public Class<HybridViewActionRouter> onCreateAction() {
        return HybridViewActionRouter.class;
    }

    @Override
    public void onCreate(HybridViewActionRouter actionRouter) {
        try {
            // Route keys under which the other module classes are looked up. A registration
            // failure is swallowed so the remaining setup still runs.
            actionRouter.addHybridViewAction("fragment_action", new MainFragmentActionImpl());
            actionRouter.addHybridViewAction("funtion_action", new HybridFunctionActionImpl());

        } catch (Exception e) {
            // ignore exception
        }

        //jssdk和hybrid注入启用缓存
        JsSdkUtil.useCache = true;
        HybridInjecter.mUseCache = true;

        HybridEnv.init(MainApplication.getInstance().realApplication);

        //打印hybrid日志 如果hybrid线上日志打印开关打开，则会有hybrid日志
        int flag = ConfigureCenter.getInstance().getInt("sys", "item_hybrid_xdcs_file_keep_log_flag", 0);
        // A nonzero remote flag initialises file log upload and passes the flag value on as the
        // keep-log setting. 0, the given default, leaves the uploader uninitialised here.
        if(0 != flag){
            LogUploader.getInstance().init(context);
            LogUploader.getInstance().setFileKeepLogFlag(flag);
        }

        // SD-card logging for both the hybrid view and jssdk is on in debug builds, or whenever
        // the keep-log flag is nonzero.
        if(ConstantsOpenSdk.isDebug || 0 != flag){
            HybridViewLogger.openSdLog(context);
            JsSdkLogger.isLog2Sd = true;
            JsSdkLogger.setLoggerFileKeeper(new LoggerFileKeeper("hybrid","jssdk"));
        }

        // The upload flag defaults to 1, unlike the keep-log flag, and is set whether or not
        // LogUploader.init ran above.
        int logFlag = ConfigureCenter.getInstance().getInt("sys", "item_hybrid_xdcs_upload_log_flag", 1);
        LogUploader.getInstance().setLogFlag(logFlag);
        //初始化jssdk和hybridview统计服务
        initStatisticsService(context);

        // The cast requires the application context to be an android.app.Application; anything
        // else throws ClassCastException here.
        HybridAPI.init((android.app.Application)context.getApplicationContext(), XmInitProviderOrActions.class);
        //预请求设置调试开关和日志路径
        Configs.sIsDebug = ConstantsOpenSdk.isDebug;
        Configs.sLogPath = context.getFilesDir().getAbsolutePath();
        //刷新
        HybridAPI.setToRefreshCompListener(RefreshComp.getInstance(context));
        //登陆状态
        HybridAPI.setIGetLoginStateListener(this);

        HybridAPI.setStatListener(new HybridStatListener());


        // This object answers permission queries through hasPermission and applySdPermission.
        HybridAPI.setCheckPermissionListener(this);

        //jssdk错误上报
        HybridEnv.setXdcsReporter((errorCode, data) -> XDCSCollectUtil.statErrorToXDCS(errorCode,data));

        //是否拒绝老的yaJs注入, 默认false
        boolean rejectOldYaJs = ConfigureCenter.getInstance().getBool(
                "sys",
                "switch_old_ya_js_inject",
                false
        );

        // The same config value is written to both the bridge and the injecter. onUpdateSuccess
        // repeats this so later config refreshes take effect.
        JsSdkBridge.mOldYaJsBridgeEnable = rejectOldYaJs;
        HybridInjecter.rejectOldYaJs = rejectOldYaJs;

        // Paired with unRegisterConfigFetchCallback in exitApp; from here on onUpdateSuccess and
        // onRequestError receive fetch results.
        ConfigureCenter.getInstance().registerConfigFetchCallback(this);

    }

    /**
     * Reads one boolean option from a JSON object stored as a string in the "android" config
     * group. Example: config {"delayDestroy":true} with item "delayDestroy" gives true. An empty
     * config, an empty item, a missing key or unparsable JSON all give defaultValue.
     */
    private boolean getFixUnResponseConfigData(String item,boolean defaultValue){
        String configData = ConfigureCenter.getInstance().getString("android", "item_hybrid_fix_unresponse_bug_new","");
        if(TextUtils.isEmpty(configData)||TextUtils.isEmpty(item)){
            return defaultValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(configData);
            defaultValue = jsonObject.optBoolean(item,defaultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Lock that guards the lazy creation of statisticsService.
     */
    private final static Object object = new Object();
    /**
     * volatile, so the unlocked null check in initStatisticsService sees a fully published
     * instance.
     */
    private static volatile MyStatisticsService statisticsService;
    /**
     * Creates the shared service once using double-checked locking. Later calls return the first
     * instance even if they pass a different context. The endpoint is the XDCS collect host with
     * "api/v1/realtime" appended.
     */
    private static MyStatisticsService initStatisticsService(Context context){
        if(null == statisticsService){
         synchronized (object){
             if(null == statisticsService){
                 String mStatUrl = UrlConstants.getInstanse().getXDCSCollectAddressHost() + "api/v1/realtime";
                 statisticsService = new MyStatisticsService(context.getApplicationContext(), mStatUrl);
             }
         }
        }
        return statisticsService;
    }

    /**
     * Returns null until onCreate has run initStatisticsService.
     */
    public static  MyStatisticsService statistics(){
        return statisticsService;
    }


    @Override
    public void initApp() {
        //设置debug
        initDebugSettings();
        //handle useragent
        String versionSuffix = "";
        String phoneVersionSuffix = "";
        String useragentSuffix = "";
        versionSuffix += "/" + DeviceUtil.getVersion(context);
        // In debug builds, initDebugSettings above installs the supplier queried here before it is
        // used.
        if (HybridEnv.getHostApplicationDebugEnvStatus()) {
            phoneVersionSuffix = "/android_1";

        } else {
            phoneVersionSuffix = "/android_4";
        }

        // Example for the non-debug-environment case: the user agent suffix becomes
        // "iting(main)/<version>/android_4 xmly(main)/<version>/android_4".
        useragentSuffix = "iting(main)" + versionSuffix + phoneVersionSuffix;
        String useragentSuffixXmly = "xmly(main)" + versionSuffix + phoneVersionSuffix;
        //设置useragent
        HybridEnv.setUserAgent(useragentSuffix + " " + useragentSuffixXmly);

    }

    /**
     * 初始化Debug设置
     */
    private void initDebugSettings() {
        // Either debug constant enables debugging. Only then is the environment-status supplier
        // installed; it re-reads environmentId on each query and is true only when that value is
        // 1.
        if ((ConstantsOpenSdk.isDebug || Logger.isDebug)) {
            HybridEnv.setDebug(true);
            HybridViewLogger.isDebug = true;
            HybridEnv.setHostApplicationDebugEnvStatus(() -> AppConstants.environmentId == 1);
        } else {
            HybridEnv.setDebug(false);
            HybridViewLogger.isDebug = false;
        }
    }
    @Override
    public void exitApp() {
        //应用退出时，重置为默认状态
        HybridAPI.resetHybrid();
        //reset
        StatisticsPoster.getInstance().checkAndPostEvent(false);

        //解注册配置回调
        ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
    }

    @Override
    public void onUpdateSuccess() {
        //配置更新
        HybridEnv.setFixHybridWhiteBug(getFixUnResponseConfigData("delayDestroy",false));
        HybridEnv.setTerminalWhenProcessUnresponsive(getFixUnResponseConfigData("terminalWhileUnResponse",false));
        //是否拒绝老的yaJs注入, 默认false
        boolean rejectOldYaJs = ConfigureCenter.getInstance().getBool(
                "sys",
                "switch_old_ya_js_inject",
                false
        );
        JsSdkBridge.mOldYaJsBridgeEnable = rejectOldYaJs;
        HybridInjecter.rejectOldYaJs = rejectOldYaJs;

    }

    @Override
    public void onRequestError() {

    }


    @Override
    public boolean isLogin() {
        return UserInfoMannage.hasLogined();
    }

    @Override
    public boolean hasPermission(String permission) {
        // Reports only the current grant state, checked against the stored base context; it never
        // prompts.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void applySdPermission(ICheckPermissionCallback callback) {
        // A prompt needs the top activity to implement ISetRequestPermissionCallBack. If it
        // doesn't, or if routing throws, the callback is never invoked.
        final Activity activity = MainApplication.getTopActivity();
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
                try {
                    // The prompt is delegated to the main bundle's function action, which is given
                    // a denial-message resource for READ_EXTERNAL_STORAGE.
                    MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                    IMainFunctionAction functionAction = mainActionRouter.getFunctionAction();
                    functionAction.checkPermission(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                            new HashMap<String, Integer>() {
                                {
                                    put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
                                }
                            }, new IMainFunctionAction.IPermissionListener() {
                                @Override
                                public void havedPermissionOrUseAgree() {
                                    callback.onResult(true, null);
                                }

                                @Override
                                public void userReject(Map<String, Integer> grantResults) {
                                    // On denial the callback receives a failure response with code
                                    // -1, and a failure toast is shown.
                                    callback.onResult(false, NativeResponse.fail(-1L, "获取读取文件权限失败"));
                                    CustomToast.showFailToast("获取文件读取权限失败，请手动赋予权限！");
                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When permission is already granted, the callback gets true immediately and no
            // activity is needed.
            callback.onResult(true, null);
        }

    }

}
