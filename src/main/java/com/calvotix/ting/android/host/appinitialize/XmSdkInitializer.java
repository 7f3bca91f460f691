package com.calvotix.ting.android.host.appinitialize;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.configurecenter.CConstants;
import com.calvotix.ting.android.host.manager.configurecenter.CreateSignatureFactory;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.constant.AppConstants;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.host.hybrid.providerSdk.JsSdkNetworkAdapter;
import com.ximalaya.ting.android.host.hybrid.providerSdk.XmInitSdkProviderOrActions;
import com.ximalaya.ting.android.host.hybrid.providerSdk.XmJsVerifyConfig;
import com.ximalaya.ting.android.host.manager.application.BuglyUploadCrashCallback;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.host.manager.xmtrace.RequestParamProvider;
import com.ximalaya.ting.android.host.play.statistics.PlayStatisticsTraceForChit;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.hybridview.JsSdkCoreManager;
import com.ximalaya.ting.android.hybridview.JsSdkEnv;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.tool.risk.RiskVerifyConfig;
import com.ximalaya.ting.android.tool.risk.RiskVerifyManager;
import com.ximalaya.ting.android.xdcs.upload.IAddOkHttpHeader;
import com.ximalaya.ting.android.xdcs.upload.IXDCSErrorConfig;
import com.ximalaya.ting.android.xdcs.upload.XDCSErrorUploadManager;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.LogUploadHandler;
import com.ximalaya.ting.android.xmpointtrace.XMPointTraceApi;
import com.ximalaya.ting.android.xmtrace.IXLogEnvChangedListener;
import com.ximalaya.ting.android.xmtrace.TraceConfig;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 初始化统计、JsBridge、Bugly 等 sdk
 */

public class XmSdkInitializer {

    public static final String TAG = "XmSdkInitializer";

    public static boolean hasInitXmTrace = false;

    public static void initXmTrace(final Application realApplication) {

        if (hasInitXmTrace) {
            return;
        }
        //初始化日志系统
        XmLogManager.init(realApplication);
        McLogger.debugLog("app相关sdk初始化：1：XmLogManager初始化完成");

        XMTraceApi.getInstance().setDeviceToken(DeviceUtil.getDeviceToken(realApplication) + "");
        TraceConfig config = new TraceConfig.TraceConfigBuilder(realApplication, new RequestParamProvider(realApplication))
                .setDeviceToken(DeviceUtil.getDeviceToken(realApplication) + "")
                .setAppToken(AbTestManager.ABTEST_APP_ID + "")
                .setOpenLog(ConstantsOpenSdk.isDebug)
                .setUserId(UserInfoManager.getUid() + "")
                .setChannel(DeviceUtil.getChannelInApk(realApplication))
                .setOnXLogEnvChangedListener(new IXLogEnvChangedListener() {
                    @Override
                    public void onXLogEnvChanged(int i) {
                        LogUploadHandler.setCachedEnvironment(realApplication, i);
                    }
                }).setUploadType(0)
                .setServerType(2)
                .build();
        XMTraceApi.getInstance().init(realApplication, config);
        McLogger.debugLog("app相关sdk初始化：2：XMTraceApi初始化完成");

        XMTraceApi.getInstance().checkTrace();

        //指标系统初始化
        XMPointTraceApi.getInstance(realApplication);

        XMTraceApi.getInstance().setUploadDebug(ConstantsOpenSdk.isDebug);

        AbTestManager.initABTest(realApplication);

        hasInitXmTrace = true;
    }

    public static void initXmJsSdk(Application realApplication) {
        McLogger.debugLog("app相关sdk初始化：4：initXmJsSdk-初始化完成");
        JsSdkCoreManager.getInstance().init(realApplication, XmInitSdkProviderOrActions.class, new JsSdkNetworkAdapter());
        JsSdkCoreManager.getInstance().setIJsVerifyConfig(new XmJsVerifyConfig());
        JsSdkEnv.setDebug(ConstantsOpenSdk.isDebug);
    }

    public static void initXdcsUpload() {
        McLogger.debugLog("app相关sdk初始化：5：initXdcsUpload-初始化完成");
        XDCSErrorUploadManager.getInstance().init(new IXDCSErrorConfig() {
            @Override
            public String getXDCSErrorUploadUrl() {
                return UrlConstants.getPostErrorInfo();
            }

            @Override
            public boolean shouldSendErrorToServer() {

                boolean shouldSend = BaseCall.isEnableAllLogSwitch && BaseCall.isEnableXdcsBusiness && BaseCall.isEnableXdcsCollect;

                Logger.i("xm_conch", "shouldSendErrorToServer BaseCall.isEnableAllLogSwitch " + BaseCall.isEnableAllLogSwitch);
                Logger.i("xm_conch", "shouldSendErrorToServer BaseCall.isEnableXdcsBusiness " + BaseCall.isEnableXdcsBusiness);
                Logger.i("xm_conch", "shouldSendErrorToServer BaseCall.isEnableXdcsCollect " + BaseCall.isEnableXdcsCollect);

                return shouldSend;
            }

            @Override
            public OkHttpClient getOkHttpClient() {
                return BaseCall.getInstanse().getOkHttpClient();
            }

            @Override
            public IAddOkHttpHeader getAddOkHttpHeader() {
                return new IAddOkHttpHeader() {
                    @Override
                    public void addHeaders(Request.Builder builder) {

                        try {
                            CommonRequestM
                                    .getInstanse()
                                    .addHeader(builder, null, UrlConstants.getPostErrorInfo()
                                    );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        });
    }


    public static void initCrashReport(Application realApplication) {
        // Bugly初始化，策略设置
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(realApplication);
        if (BaseUtil.isMainProcess(realApplication)) {
            userStrategy.setUploadProcess(true);
            userStrategy.setEnableUserInfo(false);
        } else {
            userStrategy.setUploadProcess(false);
            userStrategy.setEnableUserInfo(false);
        }
        userStrategy.setCrashHandleCallback(new BuglyUploadCrashCallback());
        CrashReport.initCrashReport(realApplication, "YOUR_BUGLY_APP_ID", ConstantsOpenSdk.isDebug, userStrategy);
        try {
            if (!UserInfoManager.hasLogined()) {
                Logger.i(TAG, "CrashReport.getUserId() not login");
                CrashReport.setUserId(realApplication,
                        DeviceUtil.getDeviceToken(MainApplication.getMyApplicationContext()));
            } else {
                CrashReport.setUserId(realApplication,
                        DeviceUtil.getDeviceToken(MainApplication.getMyApplicationContext()));
                Logger.i(TAG, "CrashReport.getUserId(): " + CrashReport.getUserId());
            }
        } catch (Throwable throwable) {
        }
        McLogger.debugLog("app相关sdk初始化：6：bugly-初始化完成");
    }


    public static void initRiskVerifyConfig(Context context) {
        boolean isOnline = AppConstants.environmentId == 1;
        RiskVerifyConfig config = new RiskVerifyConfig.Builder()
                .setDebug(ConstantsOpenSdk.isDebug)
                .setOnline(isOnline)
                .setOkHttpClientProxy(new RiskVerifyConfig.IOkHttpClientProxy() {

                    @Override
                    public OkHttpClient getOkHttpClient() {
                        if (null != FreeFlowServiceUtil.getFreeFlowService() &&
                                FreeFlowServiceUtil.getFreeFlowService().isUsingFreeFlow()) {
                            return FreeFlowServiceUtil.getFreeFlowService().getOkHttpClientNotProxy();
                        } else {
                            return BaseCall.getInstanse().getOkHttpClient();
                        }
                    }

                    @Override
                    public void addRequestHead(Request.Builder builder) {
                        try {
                            CommonRequestM.getInstanse().addHeader(builder);
                        } catch (XimalayaException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setDeviceClientProxy(new RiskVerifyConfig.IDeviceClientProxy() {
                    @Override
                    public String getDeviceId() {
                        return DeviceUtil.getDeviceToken(context);
                    }

                    @Override
                    public long getUserId() {
                        return UserInfoManager.hasLogined() ? UserInfoManager.getUid() : -1;
                    }

                    @Override
                    public String getCookie(String url) {
                        try {
                            return CommonRequestM.getInstanse().getCookieForH5();
                        } catch (XimalayaException e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                })
                .build();
        RiskVerifyManager.getInstance().init(context, config);
        McLogger.debugLog("app相关sdk初始化：7：RiskVerifyManager-初始化完成");
    }


    /**
     * Umeng初始化
     */
    public static void initUmeng(Context context) {

        String channel = DeviceUtil.getActiveChannel(context);
        String appKey = ToolUtil.getMetaData(context, "UMENG_APPKEY");


        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channel)) {
            UMConfigure.init(context, appKey, channel, 1, null);
            McLogger.debugLog("app相关sdk初始化：8：友盟-初始化完成--1=");

        }
        McLogger.debugLog("app相关sdk初始化：8：友盟-初始化完成--2="+"appKey："+appKey+",channel="+channel);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onProfileSignIn(DeviceUtil.getDeviceToken(
                com.ximalaya.ting.android.host.MainApplication.getMyApplicationContext()));
        if (ConstantsOpenSdk.isDebug) {
            UMConfigure.setLogEnabled(
                    SharedPreferencesUtil.getInstance(context)
                            .getBoolean("key_conch_open_umeng_debug"));

        }
    }


    public static void initConfigureCenter(Application realApplication) {


        if (!BaseUtil.isMainProcess(realApplication)) {
            return;
        }

        ConfigureCenter.getInstance().init(realApplication, new CreateSignatureFactory(realApplication));

        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                McLogger.debugLog("app相关sdk初始化：9：初始化化配置中心--更新success-=");
                ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                PlayStatisticsTraceForChit.updateIntervalTime();
            }

            @Override
            public void onRequestError() {
                McLogger.debugLog("app相关sdk初始化：9：初始化化配置中心--更新error-=");
                ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
            }
        });

        boolean isTestEvn = true;
        try {
            isTestEvn = ConstantsOpenSdk.isDebug && SharedPreferencesUtil.getInstance(realApplication).getInt("key_request_environment", 1) != 1;
            int environmentId = isTestEvn ? 4 : 1;
            ConfigureCenter.getInstance().switchEnvironment(realApplication, environmentId);
            ConfigureCenter.getInstance().update(realApplication, CConstants.ALL_GROUPS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        McLogger.debugLog("app相关sdk初始化：9：初始化化配置中心完成--=");


    }


}
