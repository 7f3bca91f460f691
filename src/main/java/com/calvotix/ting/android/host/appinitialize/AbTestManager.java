package com.calvotix.ting.android.host.appinitialize;

import android.app.Application;

import com.ximalaya.ting.android.host.manager.abtest.ABTestLogHelper;
import com.ximalaya.ting.android.host.manager.abtest.ABTestObservable;
import com.ximalaya.ting.android.host.manager.abtest.ABTestSignature;
import com.ximalaya.ting.android.host.manager.abtest.SpProvider;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmabtest.ABTestConfig;
import com.ximalaya.ting.android.xmabtest.Env;

public class AbTestManager {
    public static final int ABTEST_APP_ID = 2048;//abtest申请到appid
    private static final ABTest.ICallback mICallback = new ABTest.ICallback() {
        @Override
        public void onSuccess() {
            McLogger.debugLog("app相关sdk初始化：3：AbTestManager接口请求=onSuccess");
        }

        @Override
        public void onFailure(int code, Object msg) {
            McLogger.debugLog("app相关sdk初始化：3：AbTestManager接口请求=onFailure");
        }

        @Override
        public void onError(Exception e) {
            McLogger.debugLog("app相关sdk初始化：3：AbTestManager接口请求=onError");

        }
    };

    /**
     * 在主进程中初始化 abtest，并按请求环境选择 abtest 环境
     */
    public static void initABTest(Application application) {
        if (!BaseUtil.isMainProcess(application)) {
            return;
        }
        McLogger.debugLog("app相关sdk初始化：3：AbTestManager初始化完成");

        ABTestConfig.Builder builder = new ABTestConfig.Builder(new SpProvider(), new ABTestSignature(application));
        Env env;
        int environment;
        environment = SharedPreferencesUtil.getInstance(application).getInt("key_request_environment", ConstantsOpenSdk.isDebug && AppConstants.isDebugSvrTest ? 4 : 1);
        switch (environment) {
            case 6://UAT
                env = Env.UAT;
                break;
            case 4://测试环境
                env = Env.TEST;
                break;
            case 1://线上环境
            default:
                env = Env.ONLINE;
                break;
        }

        builder.env(env)
                .logHelper(new ABTestLogHelper())
                .xAbTestIdObservable(new ABTestObservable());

        ABTest.init(application, builder.build(), true);

        ABTest.enableUploadLog(true);
        refreshAbApiForInit();
    }


    /**
     * 初始化时请求abtest
     */
    public static void refreshAbApiForInit() {

        ABTest.refreshAbApi(mICallback);
    }

    /**
     * 主页面请求abtest
     */
    public static void refreshAbApiForMain() {
        if (!VersionUtil.isNewInstall()
                // 版本有变化时，不请求接口
                && !VersionUtil.isNewVersion()) {

            // ABTest 未初始化时不请求
            if (ABTest.isInit()) {
                ABTest.refreshAbApi(mICallback);
            }
        }
    }
}
