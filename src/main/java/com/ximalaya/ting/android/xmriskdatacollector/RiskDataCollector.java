/*
 * Collects device risk data on one background HandlerThread and uploads it, falling back to a
 * local database when a request fails. init stores the config, loads limits from RiskDataMmkv,
 * starts the worker looper, and schedules the first static and dynamic uploads plus a repeating
 * runnable. That runnable reloads config and, while the app is in the foreground, runs the xuid
 * check and the static and dynamic uploads. Static data is skipped when RiskDataUtils reports an
 * upload today or, in non-forced calls, an unchanged adid/boots key; dynamic data is skipped
 * within the hour, and each dynamic attempt also drains up to three stored rows. updateConfig
 * pulls values from the host callback into RiskDataMmkv, where the next loadConfig picks them up.
 */
package com.ximalaya.ting.android.xmriskdatacollector;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.xmriskdatacollector.database.UploadDbHelper;
import com.ximalaya.ting.android.xmriskdatacollector.util.EncryptUtils;
import com.ximalaya.ting.android.xmriskdatacollector.util.RequestUtils;
import com.ximalaya.ting.android.xmriskdatacollector.util.RiskDataMmkv;
import com.ximalaya.ting.android.xmriskdatacollector.util.RiskDataUtils;
import com.ximalaya.ting.android.xmriskdatacollector.util.SystemUtils;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.app.IOnAppStatusChangedListener;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 风控探针
 */
public class RiskDataCollector {

    private static final String TAG = RiskDataCollector.class.getSimpleName();

    /**
     * Keys into RiskDataMmkv and into RiskDataCallback.getConfig; updateConfig copies each value
     * under the same key, so a key here must match what the host serves.
     */
    private static final String RISK_COLLECTOR_SWITCH = "riskdata_collector_switch";

    private static final String RISK_UPLOAD_PERIOD = "risk_upload_period";

    private static final String RISK_APPS_UPLOAD_PERIOD = "risk_apps_upload_period";

    private static final String RISK_FETCH_APPS_SWITCH = "risk_fetch_install_apps_switch";

    private static final String RISK_STATIC_UPLOAD_PERIOD = "risk_static_upload_period";

    public static final String RISK_UPLOAD_ORITATION_PARAMS = "risk_upload_oritation_params";

    private static final String RISK_UPDATE_XUID_SWITCH = "risk_update_xuid_switch";

    //是否更新xuid到全局
    private static final String RISK_UPDATE_XUID_FEAT_OPEN = "risk_update_xuid_feat_open";

    /**
     * Delay before the first static and dynamic messages that init queues: 10 * 1000 ms = 10 s.
     */
    private static final long DELAY_UPLOAD_TIME = 10 * 1000;

    /**
     * Floors that loadConfig clamps stored values to, in days or minutes; also the defaults when
     * nothing is stored.
     */
    private static final int STATIC_UPLOAD_DAY = 1;

    private static final int APPS_UPLOAD_DAY = 1;

    private static final long ONE_MINUTE = 1000 * 60;

    private static final int DYMIC_UPLOAD_MINUTE = 60;

    /**
     * Message codes dispatched by InnerHandler.handleMessage; all four are only ever queued on
     * innerHandler.
     */
    private static final int EVENT_UPLOAD_STATIC = 0x1001;

    private static final int EVENT_UPLOAD_DYMATIC = 0x1002;

    private static final int EVENT_UPLOAD_FROM_DB = 0x1003;

    private static final int EVENT_UPLOAD_STATIC_FIRST_INSTALL = 0x1004;

    /**
     * Set from the key_first_install flag in init and kept for the process; while true,
     * uploadDataFromDb keeps rows whose upload fails instead of deleting them. updateXuid clears
     * the stored flag, but this copy does not change.
     */
    private static boolean sFirstInstall = false;

    /**
     * 是否启用设备XUID采集
     */
    private static boolean sIsXuidFeatEnable = false;

    /**
     * Guards the one-time read in isXuidFeatEnable; after the first call the cached value is
     * returned even if updateConfig later stores a new flag.
     */
    private static boolean hasLoadXuidOpen = false;

    /**
     * Set only by init; loadConfig writes isOpen into it directly, so a non-null config is
     * required before the first loadConfig.
     */
    private RiskDataConfig riskDataConfig;

    /**
     * Bound to the worker HandlerThread's looper; null until init, and updateConfig and
     * forceUploadStaticParameters return early while it is null.
     */
    private InnerHandler innerHandler;

    private UploadDbHelper dbHelper;

    /**
     * 数据上传周期
     */
    private long riskUploadPeriod = DYMIC_UPLOAD_MINUTE * ONE_MINUTE;

    /**
     * 静态数据 1天上传一次
     */
    private long staticUploadPeriodDay = STATIC_UPLOAD_DAY * 24 * 60 * ONE_MINUTE;

    /**
     * APPS数据 1天上传一次
     */
    private long appsUploadPeriodDay = APPS_UPLOAD_DAY * 24 * 60 * ONE_MINUTE;


    /**
     * Written by the app status listener and read on the worker thread, hence volatile; onAction
     * skips all uploads while false but still reschedules.
     */
    private volatile boolean isAppFrontground = true;

    //已上报过动态数据, 前后台切换时立即补报动态数据
    private volatile boolean isUploadDymicMore = false;


    /**
     * 强制刷新 xuid 开关
     */
    private volatile boolean isForceUpdateXuid = false;

    //是否更新设备XUID
    private volatile boolean isUpdateXuidOpen = false;

    /**
     * The repeating task: reloads stored config first so period and switch changes apply, then
     * onAction runs the uploads and posts this same runnable again after riskUploadPeriod.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadConfig();
            onAction();
        }
    };

    /**
     * Latch set by updateXuid once a non-empty xuid is cached and no forced refresh is requested;
     * after that updateXuid returns early for the rest of the process.
     */
    private boolean hasUpdateXuid = false;

    /**
     * 设备XUID
     */
    private volatile String deviceXuid = null;

    public RiskDataConfig getRiskDataConfig() {
        return riskDataConfig;
    }

    /**
     * Holder idiom: the class initialiser runs on the first getInstance call, so the constructor
     * and its listener registration run lazily and once.
     */
    private static class SingleHolder {
        public static RiskDataCollector instance = new RiskDataCollector();
    }

    public static RiskDataCollector getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 判断设备XUID上传功能开关是否开启
     * @return 是否开启
     */
    public static boolean isXuidFeatEnable() {
        if (!hasLoadXuidOpen) {
            hasLoadXuidOpen = true;
            sIsXuidFeatEnable = RiskDataMmkv.getInstance().getBoolean(RISK_UPDATE_XUID_FEAT_OPEN, false);
        }
        return sIsXuidFeatEnable;
    }

    private RiskDataCollector() {
        // Registers for foreground and background changes for the lifetime of the singleton; each
        // change goes through setAppFrontground.
        XmAppHelper.registerAppStatusChangedListener(new IOnAppStatusChangedListener() {
            @Override
            public void onForeground(Intent activity) {
                setAppFrontground(true);
            }

            @Override
            public void onBackground(Intent activity) {
                setAppFrontground(false);
            }
        });
    }

    /**
     * Reads the stored settings, clamps them to the floors and converts them to milliseconds.
     * Example: a stored upload period of 30 minutes becomes 60, giving 3,600,000 ms; 90 stays and
     * gives 5,400,000 ms. Runs in init and before every periodic action, so values written by
     * updateConfig take effect there.
     */
    private void loadConfig() {
        int risk_upload_period = RiskDataMmkv.getInstance().getInteger(RISK_UPLOAD_PERIOD, DYMIC_UPLOAD_MINUTE);
        int risk_static_upload_period = RiskDataMmkv.getInstance().getInteger(RISK_STATIC_UPLOAD_PERIOD, STATIC_UPLOAD_DAY);
        int apps_upload_period = RiskDataMmkv.getInstance().getInteger(RISK_APPS_UPLOAD_PERIOD, APPS_UPLOAD_DAY);
        int riskdata_collector_switch = RiskDataMmkv.getInstance().getInteger(RISK_COLLECTOR_SWITCH, 1);
        isForceUpdateXuid = RiskDataMmkv.getInstance().getBoolean(RISK_UPDATE_XUID_SWITCH, false);
        isUpdateXuidOpen = RiskDataMmkv.getInstance().getBoolean(RISK_UPDATE_XUID_FEAT_OPEN, false);
        boolean isFetchInstallApps = RiskDataMmkv.getInstance().getBoolean(RISK_FETCH_APPS_SWITCH, false);
        if(riskDataConfig != null){
            riskDataConfig.isFetchInstalledApps = isFetchInstallApps;
        }
        // Uses <=, so any value up to 60 minutes maps to 60; the day values use < and only raise
        // values below 1.
        if (risk_upload_period <= DYMIC_UPLOAD_MINUTE) {
            risk_upload_period = DYMIC_UPLOAD_MINUTE;
        }
        if (apps_upload_period < APPS_UPLOAD_DAY) {
            apps_upload_period = APPS_UPLOAD_DAY;
        }
        if (risk_static_upload_period < STATIC_UPLOAD_DAY) {
            risk_static_upload_period = STATIC_UPLOAD_DAY;
        }
        // The 24L literal makes the product long; with int maths, 30 days = 2,592,000,000 ms would
        // overflow.
        staticUploadPeriodDay = risk_static_upload_period * 24L * 60 * ONE_MINUTE;
        appsUploadPeriodDay = apps_upload_period * 24L * 60 * ONE_MINUTE;
        riskUploadPeriod = risk_upload_period * ONE_MINUTE;
        // Any positive stored switch turns collection on; 0 or a negative value turns it off, and
        // the static and dynamic upload methods then return early.
        riskDataConfig.isOpen = (riskdata_collector_switch > 0);
    }


    /**
     * 从回调拉取配置并缓存
     */
    public void updateConfig() {
        if (innerHandler == null) {
            return;
        }
        // Runs on the worker thread, so the changes are ordered with the uploads. Periods and the
        // collector switch are only persisted here and take effect at the next loadConfig, while
        // the apps switch and the two xuid flags are applied at once.
        innerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (riskDataConfig != null && riskDataConfig.riskDataCallback != null) {
                    int risk_upload_period = riskDataConfig.riskDataCallback.getConfig(RISK_UPLOAD_PERIOD, DYMIC_UPLOAD_MINUTE);
                    int risk_static_upload_period = riskDataConfig.riskDataCallback.getConfig(RISK_STATIC_UPLOAD_PERIOD, STATIC_UPLOAD_DAY);
                    int apps_upload_period = riskDataConfig.riskDataCallback.getConfig(RISK_APPS_UPLOAD_PERIOD, APPS_UPLOAD_DAY);
                    int riskdata_collector_switch = riskDataConfig.riskDataCallback.getConfig(RISK_COLLECTOR_SWITCH, 1);
                    boolean isFetchInstallApps = riskDataConfig.riskDataCallback.getConfig(RISK_FETCH_APPS_SWITCH, false);
                    RiskDataMmkv.getInstance().setInteger(RISK_UPLOAD_PERIOD, risk_upload_period);
                    RiskDataMmkv.getInstance().setInteger(RISK_STATIC_UPLOAD_PERIOD, risk_static_upload_period);
                    RiskDataMmkv.getInstance().setInteger(RISK_APPS_UPLOAD_PERIOD, apps_upload_period);
                    RiskDataMmkv.getInstance().setInteger(RISK_COLLECTOR_SWITCH, riskdata_collector_switch);
                    RiskDataMmkv.getInstance().setBoolean(RISK_FETCH_APPS_SWITCH, isFetchInstallApps);
                    riskDataConfig.isFetchInstalledApps = isFetchInstallApps;
                    boolean isForceUpdateXuid = riskDataConfig.riskDataCallback.getConfig(RISK_UPDATE_XUID_SWITCH, false);
                    RiskDataMmkv.getInstance().setBoolean(RISK_UPDATE_XUID_SWITCH, isForceUpdateXuid);
                    RiskDataCollector.this.isForceUpdateXuid = isForceUpdateXuid;
                    // 拉取是否开启刷新xuid功能开关
                    boolean isOpen = riskDataConfig.riskDataCallback.getConfig(RISK_UPDATE_XUID_FEAT_OPEN, false);
                    RiskDataMmkv.getInstance().setBoolean(RISK_UPDATE_XUID_FEAT_OPEN, isOpen);
                    RiskDataCollector.this.isUpdateXuidOpen = isOpen;

                }
            }
        });
    }

    /**
     * 获取设备XUID
     * @return 设备XUID
     */
    public String getDeviceXuid() {
       // Returns null whenever the xuid feature flag is off, even if init cached a value;
       // updateXuid then treats the xuid as missing.
       if (!this.isUpdateXuidOpen) {
           return null;
       }
       return this.deviceXuid;
    }

    /**
     * 缓存设备XUID
     * @param deviceXuid 设备XUID
     */
    private void setDeviceXuid(String deviceXuid) {
        this.deviceXuid = deviceXuid;
    }

    public long getStaticUploadPeriodDay() {
        return staticUploadPeriodDay;
    }

    public long getAppsUploadPeriodDay() {
        return appsUploadPeriodDay;
    }

    public long getRiskUploadPeriod() {
        return riskUploadPeriod;
    }

    /**
     * Once a dynamic upload has been attempted, every foreground or background switch queues an
     * immediate EVENT_UPLOAD_DYMATIC; the hourly check inside uploadDymicParameters still decides
     * whether anything is sent.
     */
    private void setAppFrontground(boolean appFrontground) {
        isAppFrontground = appFrontground;
        if(isUploadDymicMore){
            if(innerHandler != null){
                innerHandler.sendEmptyMessageDelayed(EVENT_UPLOAD_DYMATIC, 0);
            }
        }
    }


    /**
     * Must run before any upload; calling it again quits the previous worker looper, dropping its
     * queued messages, and starts a new one.
     */
    public void init(final RiskDataConfig riskDataConfig) {
        dbHelper = new UploadDbHelper(SystemUtils.getApplication());
        this.riskDataConfig = riskDataConfig;
        loadConfig();
        // setDeviceXuid is only called here, so the cached value changes only on init.
        setDeviceXuid(RiskDataUtils.getXuid());
        if (this.innerHandler != null) {
            innerHandler.removeCallbacks(runnable);
            innerHandler.getLooper().quit();
        }
        HandlerThread handlerThread = new HandlerThread("riskdata_work_thread");
        handlerThread.start();
        this.innerHandler = new InnerHandler(handlerThread.getLooper());

        // The periodic runnable first fires one full riskUploadPeriod later; the 10 s messages
        // below cover the first uploads.
        startPeriod();
        innerHandler.sendEmptyMessageDelayed(EVENT_UPLOAD_STATIC, DELAY_UPLOAD_TIME);
        innerHandler.sendEmptyMessageDelayed(EVENT_UPLOAD_DYMATIC, DELAY_UPLOAD_TIME);

        // Read after the messages above are queued but before they run; EVENT_UPLOAD_STATIC calls
        // updateXuid, which stores false for this key, so the next init sees false.
        sFirstInstall = RiskDataMmkv.getInstance().getBoolean("key_first_install", true);
        if (sFirstInstall) {
            // First install: posts an immediate, non-forced static upload whose failure callback
            // forwards any message to the host and, when the data was saved to the database,
            // retries from it after 60 s.
            innerHandler.post(new Runnable() {
                @Override
                public void run() {
                    doUploadStaticParameters(riskDataConfig, false, new IFailCallback() {
                        @Override
                        public void error(String msg, boolean isSaveDb) {
                            Logger.d("risk_test", "RiskDataCollector error: " + msg + ", " + isSaveDb);

                            if (!TextUtils.isEmpty(msg)) {
                                if (riskDataConfig != null && riskDataConfig.riskDataCallback != null) {
                                    Logger.d("risk_test", "RiskDataCollector error uploadStaticMessage");
                                    riskDataConfig.riskDataCallback.uploadStaticMessage(msg);
                                }
                            }
                            if (isSaveDb) {
                                Logger.d("risk_test", "RiskDataCollector error: retry");
                                innerHandler.sendEmptyMessageDelayed(EVENT_UPLOAD_STATIC_FIRST_INSTALL, 60 * 1000);
                            }
                        }
                    });
                }
            });
        } else {
            // Later launches wait 5 s, then send static data only if the adid/boots key differs
            // from the saved one.
            long firstDelay = 5 * 1000;
            this.innerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doUploadStaticParameters(riskDataConfig, false);
                }
            }, firstDelay);
        }
    }

    private void postMessageUploadFromDb() {
        innerHandler.sendEmptyMessage(EVENT_UPLOAD_FROM_DB);
    }

    private void startPeriod() {
        if (innerHandler != null && runnable != null) {
            innerHandler.postDelayed(runnable, riskUploadPeriod);
        }
    }

    private void onAction() {
        if (isAppFrontground) {
            try {
                updateXuid(riskDataConfig);
                uploadStaticParameters(riskDataConfig);
                uploadDymicParameters(riskDataConfig);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        startPeriod();
    }

    /**
     * 静态数据每天只上传一次
     */
    private static void uploadStaticParameters(final RiskDataConfig riskDataConfig) {
        if (RiskDataUtils.hasUploadedToday()) {
            return;
        }
        // Forced, so the adid/boots comparison is bypassed and the day check alone limits this
        // path.
        doUploadStaticParameters(riskDataConfig, true);
    }

    private static void doUploadStaticParameters(final RiskDataConfig riskDataConfig, boolean isForce) {
        doUploadStaticParameters(riskDataConfig, isForce, null);
    }

    /**
     * Builds the adid/boots change key: adid A and boots B give "A,B"; with no adid it is just
     * "B". A non-forced call whose key matches the saved one sends nothing and reports a message
     * with isSaveDb false.
     */
    private static void doUploadStaticParameters(final RiskDataConfig riskDataConfig, boolean isForce, IFailCallback callback) {
        if (riskDataConfig != null && !riskDataConfig.isOpen) {
            return;
        }
        Logger.d("risk_test", "RiskDataCollector: doUploadStaticParameters: start");

        Map<String, String> staticParams = RiskDataUtils.getStaticParameters(riskDataConfig);
        StringBuilder sb = new StringBuilder();
        if (staticParams.containsKey("adid")) {
            sb.append(staticParams.get("adid"));
            sb.append(",");
        }
        if (staticParams.containsKey("boots")) {
            sb.append(staticParams.get("boots"));
        }
        String adidAndBoots = sb.toString();
        //非强制上报时, 与上次相同则不上报
        if (isForce || !RiskDataUtils.isSameAsLast(adidAndBoots)) {
            String params = RiskDataUtils.getAllEvents(riskDataConfig, staticParams, false);
            // If the host callback accepts the payload, the method returns without the request,
            // the uploaded-today mark or saving the key.
            if (riskDataConfig.riskDataCallback != null && riskDataConfig.riskDataCallback.uploadData(params)) {
                return;
            }
            boolean isSuccess = RequestUtils.request(params, riskDataConfig);
            if (isSuccess) {
                // Only a successful request marks today and saves the key, so a failed or
                // host-taken upload does not block later attempts.
                RiskDataUtils.setHasUploaded();
                //存起来，对比有没有变化
                RiskDataUtils.saveStaticParameter(adidAndBoots);
            } else {
                //本地存储
                getInstance().dbHelper.saveData(EncryptUtils.encodeData(params), "");
                // The payload is already in the database, so isSaveDb true tells the caller a
                // retry from the database can pick it up.
                if(callback != null){
                    callback.error(null, true);
                }
            }
        } else {
            // Reached only when the call is not forced and the key matches the saved one.
            if(callback != null){
                callback.error("adid和boots参数为空，无法上报", false);
            }
        }
    }

    /**
     * Public trigger that bypasses both the day check and the key comparison; it runs on the
     * worker thread and does nothing before init.
     */
    public static void forceUploadStaticParameters() {
        if (getInstance().innerHandler == null) {
            return;
        }
        getInstance().innerHandler.post(new Runnable() {
            @Override
            public void run() {
                RiskDataConfig riskDataConfig = RiskDataCollector.getInstance().getRiskDataConfig();
                if (riskDataConfig == null) {
                    return;
                }
                try {
                    doUploadStaticParameters(riskDataConfig, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 动态数据1小时上传一次
     */
    private static void uploadDymicParameters(RiskDataConfig riskDataConfig) {
        if(riskDataConfig != null && !riskDataConfig.isOpen){
            return;
        }
        if (RiskDataUtils.hasUploadDymicPerHour()) {//1小时内上传过
            return;
        }
        try {
            //标示已上报动态数据, 前后台切换时需要补报
            getInstance().isUploadDymicMore = true;
            // The single dynamic map is wrapped in a list for getAllEvents, called with true here
            // where the static path passes false.
            List<Map<String, String>> paramsList = new ArrayList<>();
            paramsList.add(RiskDataUtils.getDynamicParameters(riskDataConfig));
            String param = RiskDataUtils.getAllEvents(riskDataConfig, paramsList, true);
            // A payload taken by the host returns before the database drain below is queued.
            if (riskDataConfig.riskDataCallback != null && riskDataConfig.riskDataCallback.uploadData(param)) {
                return;
            }
            boolean isSuccess = RequestUtils.request(param, riskDataConfig);
            if(!isSuccess){
                getInstance().dbHelper.saveData(EncryptUtils.encodeData(param), "");
            }
            // Queued after every request, whether it succeeded or not, so each dynamic attempt
            // also sends up to three saved rows.
            getInstance().postMessageUploadFromDb();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 数据库上传
     */
    private static void uploadDataFromDb(RiskDataConfig riskDataConfig, IFailCallback callback) {
        // At most three rows per call; rows past the first three wait for a later
        // EVENT_UPLOAD_FROM_DB.
        List<UploadDbHelper.UploadEntity> list = getInstance().dbHelper.getWithLimit(3);
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean success = true;
        for (int i = 0; i < list.size(); i++) {
            UploadDbHelper.UploadEntity entity = list.get(i);
            boolean isSuccess = RequestUtils.request(EncryptUtils.decodeData(entity.getData()), riskDataConfig);
            //首次安装时上传失败则保留数据
            if (isSuccess || !sFirstInstall) {
                Logger.d("risk_test", "RiskDataCollector uploadDataFromDb: delete");
                getInstance().dbHelper.removeDataById(entity.getId());
            } else {
                success = false;
            }
        }
        if (!success && callback != null) {
            callback.error(null, true);
        }
    }

    /**
     * Failure hook for the first-install path: msg carries a text for the host, isSaveDb says data
     * is in the database for a retry.
     */
    interface IFailCallback {
        void error(String msg, boolean isSaveDb);
    }


    /**
     * Runs on the worker looper, so all messages and posted runnables execute one at a time on
     * that thread.
     */
    private class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_UPLOAD_STATIC:
                    // updateXuid runs first and clears the stored first-install flag before the
                    // static upload.
                    updateXuid(riskDataConfig);
                    uploadStaticParameters(riskDataConfig);
                    break;
                case EVENT_UPLOAD_DYMATIC:
                    uploadDymicParameters(riskDataConfig);
                    break;
                case EVENT_UPLOAD_FROM_DB:
                    uploadDataFromDb(riskDataConfig, null);
                    break;
                // Retries the saved rows every 60 s as long as one fails; the loop ends once a
                // pass has no failure or the database is empty.
                case EVENT_UPLOAD_STATIC_FIRST_INSTALL:
                    Logger.d("risk_test", "RiskDataCollector handleMessage: EVENT_UPLOAD_STATIC_FIRST_INSTALL start");
                    uploadDataFromDb(riskDataConfig, new IFailCallback() {
                        @Override
                        public void error(String msg, boolean isSaveDb) {
                            Logger.d("risk_test", "RiskDataCollector EVENT_UPLOAD_STATIC_FIRST_INSTALL error: " + isSaveDb);
                            if (isSaveDb) {
                                innerHandler.sendEmptyMessageDelayed(EVENT_UPLOAD_STATIC_FIRST_INSTALL, 60 * 1000);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 首次安装或开关开启时检查设备XUID是否已更新
     */
    private static void updateXuid(RiskDataConfig riskDataConfig) {
        // 首次进来要更新xuid, 第二次进来判断是否需要更新
        boolean firstInstallApp = RiskDataMmkv.getInstance().getBoolean("key_first_install", true);
        // Cleared on every call, so only the first call after install takes the first-install
        // branch.
        RiskDataMmkv.getInstance().setBoolean("key_first_install", false);
        if (!firstInstallApp) {
            Log.i(TAG, "not_first_install_app");
            if (!getInstance().isUpdateXuidOpen) {
                return;
            }
        } else {
            Log.i(TAG, "first_install_app");
        }

        // Without a network the latch is not set, so a later call checks again.
        boolean networkAvailable = NetworkType.isNetworkAvailable(XmAppHelper.getApplication());
        if (!networkAvailable) {
            return;
        }

        if (getInstance().hasUpdateXuid) {
            return;
        }

        String uuid = getInstance().getDeviceXuid();

        // A non-empty cached xuid with no forced refresh sets the latch; otherwise, for example
        // when getDeviceXuid returns null because the feature flag is off, the method returns with
        // the latch unset and checks again next time.
        if (!TextUtils.isEmpty(uuid) && !getInstance().isForceUpdateXuid) {
            //更新过了
            getInstance().hasUpdateXuid = true;
            return;
        }
    }
}
