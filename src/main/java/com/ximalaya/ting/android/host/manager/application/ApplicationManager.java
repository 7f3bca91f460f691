package com.ximalaya.ting.android.host.manager.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvotix.ting.android.host.appinitialize.XmSdkInitializer;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.firework.FireworkManager;
import com.ximalaya.ting.android.host.manager.push.PushLogicServiceImpl;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.push.XiMaPushReceiver;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.push.IPushLogicService;
import com.ximalaya.ting.android.xmpushservice.XmPushInitConfig;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's start-up work as the base MainApplication calls it. The app's own start-up
 * steps stand in {@link com.calvotix.ting.android.host.manager.application.ApplicationManager},
 * which this class hands each step to; the steps only the base application names are here.
 */
public class ApplicationManager {

    private static final String SP_NAME = "host_application_manager";
    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    private static final String KEY_FIRST_OPEN_SENT = "first_open_time_sent";

    /** Set once the push service has been configured in this process. */
    public static boolean hasInitXiaoMiPush;

    private final MainApplication mApplication;
    private final com.calvotix.ting.android.host.manager.application.ApplicationManager mAppManager;

    public ApplicationManager(MainApplication application) {
        mApplication = application;
        mAppManager = application instanceof com.calvotix.ting.android.host.MainApplication
                ? new com.calvotix.ting.android.host.manager.application.ApplicationManager(
                (com.calvotix.ting.android.host.MainApplication) application)
                : null;
    }

    public void onCreate() {
        if (mAppManager != null) {
            mAppManager.onCreate();
        }
    }

    public void doInitApp() {
        if (mAppManager != null) {
            mAppManager.doInitApp();
        }
        // pop-up campaigns: fetches them and shows each on its page as pages show
        if (mApplication != null && mApplication.realApplication != null) {
            FireworkManager.initFirework(mApplication.realApplication);
        }
    }

    private boolean mManagersInited;

    /** The managers that start after the welcome screen (run off the main thread), once. */
    public synchronized void initManagers() {
        if (mManagersInited) {
            return;
        }
        mManagersInited = true;
        if (mAppManager != null) {
            mAppManager.doAsyncInit();
        }
    }

    public void initStatistics() {
        if (mAppManager != null) {
            mAppManager.initStatistics();
        }
    }

    /** What may only start once the user agreed to the privacy policy. */
    public void initAfterPrivacyAgreed() {
        initStatistics();
        initManagers();
    }

    public void exitApp() {
        if (mAppManager != null) {
            mAppManager.exitApp();
        }
    }

    /** Gives the push service its configuration (the default one for this app). */
    public void initXmPush() {
        Context context = mApplication != null ? mApplication.realApplication : null;
        if (context == null) {
            return;
        }
        XmPushInitConfig config = XmPushInitConfig.createDefaultConfig(context);
        if (config != null) {
            config.isDebugMode = ConstantsOpenSdk.isDebug;
            XmPushManager.getInstance().setParams(context, config);
        }
        // the app's side of the push channels: their messages, and what a tapped notification opens
        RouterServiceManager.getInstance().registerService(IPushLogicService.class, PushLogicServiceImpl.class);
        XmPushManager.getInstance().registerXmPushReceiver(new XiMaPushReceiver());
    }

    public static void initXmTrace(Application application, boolean coldStartup) {
        XmSdkInitializer.initXmTrace(application);
    }

    public static void checkExitApp(Context context) {
        com.calvotix.ting.android.host.manager.application.ApplicationManager.checkExitApp(context);
    }

    /**
     * Records the time the app was first opened and sends it to the server once (retried on a
     * later network change until it was accepted).
     */
    public static void sendFirstOpenTime(Context context) {
        if (context == null) {
            return;
        }
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_FIRST_OPEN_SENT, false)) {
            return;
        }
        long firstOpen = sp.getLong(KEY_FIRST_OPEN_TIME, 0);
        if (firstOpen == 0) {
            firstOpen = System.currentTimeMillis();
            sp.edit().putLong(KEY_FIRST_OPEN_TIME, firstOpen).apply();
        }
        Map<String, String> params = new HashMap<>();
        params.put("firstOpenTime", String.valueOf(firstOpen));
        CommonRequestM.basePostRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/firstOpenTime", params,
                new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        if (Boolean.TRUE.equals(ok)) {
                            sp.edit().putBoolean(KEY_FIRST_OPEN_SENT, true).apply();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                }, new CommonRequestM.IRequestCallBack<Boolean>() {
                    @Override
                    public Boolean success(String content) throws Exception {
                        return CommonRequestM.parseContent(content, Boolean.class);
                    }
                });
    }
}
