/*
 * Decides when log uploads may run and which endpoint they go to. canUpload combines an on/off
 * switch, the number of consecutive failures and the time of the last upload. It uses
 * computeDelayTime to back off 2, 4 or 8 minutes plus a random jitter of 0 to 898 seconds. The
 * endpoint getters map the static environment to a URL and fall back to the online endpoints,
 * where the HTTPS flag picks the https or http form. The environment is shared by all instances:
 * once setCachedEnvironment stores a value, later setEnvironment calls cannot replace it except
 * with the debug environment.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.util.Random;

public class UploadFailStrategy {

    protected static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    /**
     * Only the exact value "off" blocks uploads; any other value, including null, leaves the
     * decision to the timing check.
     */
    protected String uploadSwitch = "on";

    /** 连续失败次数 */
    protected int continueFailTimes;
    /** 下次上传的时间 */
    protected long delayTime = 0;
    /** 上报完日志的时间 */
    protected long lastUploadTime = 0;

    /**
     * 2 * 60 * 1000 = 120000 ms, the two-minute unit that computeDelayTime doubles.
     */
    private static final int BASE_TIME = 2 * 60 * 1000;
    /**
     * 15 * 60 = 900, an upper bound in seconds for the random jitter in getFloatNum.
     */
    private static final int FLOAT_TIME = 15 * 60;

    /**
     * Defaults to false, so online endpoints use their http forms until setIsUseHttps(true) is
     * called.
     */
    private static boolean IS_USE_HTTPS = false;

    /**
     * Static, so every instance and every endpoint getter reads the same environment.
     */
    protected static int environment = Environment.ENVIRONMENT_ON_LINE;

    /**
     * Zero means nothing cached; any positive value wins over the argument of setEnvironment.
     */
    private static int cachedEnvironment;

    protected void uploadAppToBack() {
    }

    protected boolean canUpload() {
        // 关闭状态直接返回false
        if ("off".equals(uploadSwitch)) {
            return false;
        }
        // A positive delayTime is kept until to0DelayTime clears it, so a change in
        // continueFailTimes only counts from then on. With zero failures it stays 0 and is
        // recomputed on each call. Example: two failures and lastUploadTime T give delayTime
        // 240000 plus jitter, so uploads are allowed from T plus 4 minutes plus jitter.
        if (delayTime <= 0) {
            computeDelayTime();
        }
        if (System.currentTimeMillis() >= lastUploadTime + delayTime) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean canUploadSyncLog() {
        return false;
    }

    /**
     * Debug and test share the test sync endpoint, whereas getAsyncUpLoadUrl gives debug its own
     * endpoint.
     */
    protected String getSyncUpLoadUrl() {
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            String url = XMLOG_SYNC_URL_S;
            if (!IS_USE_HTTPS) {
                url = XMLOG_SYNC_URL;
            }
            return url;
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            return XMLOG_SYNC_URL_TEST;
        } else if (environment == Environment.ENVIRONMENT_DEBUG) {
            return XMLOG_SYNC_URL_TEST;
        } else if (environment == Environment.ENVIRONMENT_UAT) {
            return XMLOG_SYNC_URL_UAT;
        }

        // Any other environment value, such as 0, falls back to the online endpoint.
        String url = XMLOG_SYNC_URL_S;
        if (!IS_USE_HTTPS) {
            url = XMLOG_SYNC_URL;
        }
        return url;
    }

    protected String getAsyncUpLoadUrl() {
        if (environment == Environment.ENVIRONMENT_ON_LINE) {
            String url = XMLOG_URL_S;
            if (!IS_USE_HTTPS) {
                url = XMLOG_URL;
            }
            return url;
        } else if (environment == Environment.ENVIRONMENT_TEST) {
            return XMLOG_URL_TEST;
        } else if (environment == Environment.ENVIRONMENT_DEBUG) {
            return XMLOG_DEBUG;
        } else if (environment == Environment.ENVIRONMENT_UAT) {
            return XMLOG_URL_UAT;
        }

        String url = XMLOG_URL_S;
        if (!IS_USE_HTTPS) {
            url = XMLOG_URL;
        }
        return url;
    }

    protected void uploadSyncLog(final XmLogger.Builder meteorParams) {
    }

    public static void setIsUseHttps(boolean isUseHttps) {
        IS_USE_HTTPS = isUseHttps;
    }

    /**
     * Example: with cachedEnvironment 4, setEnvironment(1) leaves environment at 4.
     * setEnvironment(100) still switches to debug, because the debug value skips the cached
     * override.
     */
    public static void setEnvironment(int env) {
        if (env != Environment.ENVIRONMENT_DEBUG && cachedEnvironment > 0) {
            environment = cachedEnvironment;
            return;
        }
        if (env != environment) {
            environment = env;
        }
    }

    /**
     * Applies the new value at once unless debug is active, and writes it to LogMmkv under KEY_ENV
     * only from the main process.
     */
    public static void setCachedEnvironment(Context context, int env) {
        cachedEnvironment = env;
        if (environment != Environment.ENVIRONMENT_DEBUG) {
            environment = cachedEnvironment;
        }
        if (ProcessUtil.isMainProcess(context)) {
            LogMmkv.getInstance(context).setInt(KEY_ENV, env);
        }
    }


    /**
     * A negative count matches no branch and leaves delayTime unchanged. Three or more failures
     * all give the same 480000 ms base.
     */
    protected void computeDelayTime() {
        if (continueFailTimes == 0) {
            delayTime = 0;
        } else if (continueFailTimes == 1) {
            delayTime = BASE_TIME + getFloatNum();
        } else if (continueFailTimes == 2) {
            delayTime = BASE_TIME * 2 + getFloatNum();
        } else if (continueFailTimes >= 3) {
            delayTime = BASE_TIME * 4 + getFloatNum();
        }
    }

    /**
     * nextInt(900) yields 0 to 899, and % 899 folds 899 into 0. The result is 0 to 898 seconds,
     * returned as 0 to 898000 ms. A new Random is seeded from the clock on each call.
     */
    protected long getFloatNum() {
        return (new Random(System.currentTimeMillis()).nextInt(FLOAT_TIME) % (FLOAT_TIME - 1)) * 1000;
    }

    /**
     * Clearing delayTime makes the next canUpload recompute it from the current failure count.
     */
    protected void to0DelayTime() {
        delayTime = 0;
    }

    /**
     * An annotation type used only as a holder for the environment int constants.
     */
    public @interface Environment {
        int ENVIRONMENT_ON_LINE = 1;
        int ENVIRONMENT_TEST = 4;
        int ENVIRONMENT_DEBUG = 100;
        int ENVIRONMENT_UAT = 6;
    }

    /**
     * Key under which setCachedEnvironment stores the environment in LogMmkv.
     */
    public static final String KEY_ENV = "xlog_env";
    public static String XLOG_SWITCH = "x-a1-xlog-switch";

    public static final String XMLOG_URL =
            "http://log.example/collector/xl/v2?v=v3";
    public static final String XMLOG_URL_S =
            "https://log.example/collector/xl/v2?v=v3";
    public static final String XMLOG_SYNC_URL =
            "http://log.example/xrc/rt/v1?v=v3";
    public static final String XMLOG_SYNC_URL_S =
            "https://log.example/xrc/rt/v1?v=v3";
    public static final String XMLOG_URL_TEST =
            "https://log.test.example/collector/xl/v2?v=v3";
    public static final String XMLOG_SYNC_URL_TEST =
            "https://log.test.example/xrc/rt/v1?v=v3";

    public static final String XMLOG_URL_UAT =
            "http://uat.staging.example/mermaid/collector/xl/v2?v=v3";
    public static final String XMLOG_SYNC_URL_UAT =
            "http://log.uat.example/xrc/rt/v1?v=v3";

    public static final String XMLOG_DEBUG =
            "http://test.staging.example/mermaid/collector/xy-xld/v1";
    public static final String XMLOG_SINGLE_DEBUG_TEST = "http://ops.example/xlog-metadata-manager/api/checkout/v1";

}
