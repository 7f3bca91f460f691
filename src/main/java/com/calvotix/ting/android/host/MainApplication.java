/*
 * Application delegate that wraps a real Application and adds a local ApplicationManager to the
 * base application lifecycle. attachBaseContext publishes the singleton and creates the manager.
 * It must therefore run before onCreate, initApp and exitApp, which all call the manager. initApp
 * and exitApp run the manager before the base logic. When the app goes to the background, the
 * configuration center is refreshed if it is stale.
 */
package com.calvotix.ting.android.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calvotix.ting.android.host.manager.application.ApplicationManager;
import com.calvotix.ting.android.host.manager.configurecenter.CConstants;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.constant.AppConstants;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class MainApplication extends com.ximalaya.ting.android.host.MainApplication {

    /**
     * Null until attachBaseContext runs; volatile so other threads see the published instance.
     */
    private static volatile MainApplication singleton = null;
    public ApplicationManager chitApplicationManager;
    public ApplicationManager chitApplicationManager2;

    public static MainApplication getInstance() {
        return singleton;
    }

    public MainApplication(Application application, long timeStamp, Intent appStartIntent) {
        super(application, timeStamp, appStartIntent);
    }

    @Override
    public void attachBaseContext(Context base) {
        // A failure in the base attach is printed and ignored, so the singleton and manager are
        // still set up.
        try {
            super.attachBaseContext(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        singleton = this;
        XuidManager.INSTANCE.setXuidProviderForAllProcess();
        chitApplicationManager = new ApplicationManager(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MmkvCommonUtil.getInstance(realApplication).saveBoolean("item_push_open_xima_pipe", false);
        // The stored environment is applied only outside quick start, in debug builds, and not on
        // first install. When nothing is stored, the default is 4 if isDebugSvrTest is set, else
        // 1.
        if (!quickStart()) {
            // debug 模式开启了测试服务器app第一次安装后使用正式服务器
            if (ConstantsOpenSdk.isDebug && !ToolUtil.isFirstInstallApp(realApplication)) {
                int requestEnvironmentDefaultValue = (ConstantsOpenSdk.isDebug && AppConstants.isDebugSvrTest) ? 4 : 1;
                UrlConstants.switchOnline(SharedPreferencesUtil.getInstance(realApplication).
                    getInt("key_request_environment", requestEnvironmentDefaultValue));
            }
        }
        chitApplicationManager.onCreate();

    }

    @Override
    public void initApp() {
        chitApplicationManager.doInitApp();
        super.initApp();
    }

    @Override
    protected void exitApp() {
        chitApplicationManager.exitApp();
        super.exitApp();
    }

    @Override
    public void onAppGoToBackground(Activity activity) {
        super.onAppGoToBackground(activity);
        try {
            // Refreshes all configuration groups when the last update is more than 5 minutes
            // (300000 ms) old; for example, 360000 ms since the last update triggers it. Any error
            // is swallowed so the background transition still completes.
            if (System.currentTimeMillis() - ConfigureCenter.getInstance().getLastUpdateTime() > 5 * 60 * 1000) {
                ConfigureCenter.getInstance().update(realApplication.getApplicationContext(), CConstants.ALL_GROUPS);
            }
        } catch (Throwable e) {

        }
    }
}
