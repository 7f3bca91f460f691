/*
 * Static logging helper for the live audio/video code: every message goes to the debug logger, and
 * once a positive app id is set it is also queued as a log item to XmIMLogClient, tagged with the
 * business name derived from that id. initLogUtil sets up the log client and registers
 * per-business file configs. setAppId must run with a positive id before anything reaches a file.
 * All state is static and shared by every caller.
 */
package com.ximalaya.ting.android.liveav.lib.util.log;

import android.app.Application;

import com.ximalaya.ting.android.im.imlog.XmIMLogClient;
import com.ximalaya.ting.android.im.imlog.cachepool.IMLogItemPool;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;
import com.ximalaya.ting.android.liveav.lib.util.Logger;

public class LiveLogUtil {

    /**
     * Stored on every initLogUtil call, even when the log client was already initialised
     * elsewhere.
     */
    private static Application mApplication;
    private static int mAppId;
    /**
     * Cached result of getAppBusName for mAppId; it becomes the module of every file log item.
     */
    private static String mBuzName;

    public static final String TAG_INIT = "xm_live_zego_init";
    public static final String TAG_PUSH_STREAM = "xm_live_stream_push";
    public static final String TAG_PULL_STREAM = "xm_live_stream_pull";
    public static final String TAG_MIC_STREAM = "xm_live_stream_mix";
    public static final String TAG_MIC_MSG = "xm_live_mic_msg";

    public static void initLogUtil(Application application) {
        // When the client is already initialised, the business configs below are not registered
        // again; only the application reference is refreshed.
        if (XmIMLogClient.getInstance().isInited()) {
            mApplication = application;
            return;
        }
        mApplication = application;
        XmIMLogClient.getInstance().init(mApplication);
        // Without external storage there is no directory for the logs, so the client stays
        // initialised but no business config is added.
        if (mApplication.getExternalFilesDir(null) == null) {
            return;
        }
        // Each config gets the same XmLiveLog folder under external files and size arguments of 50
        // MiB and 5 MiB; the six names match the ones getAppBusName returns for known ids.
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Lamia",
                mApplication.getExternalFilesDir(null).getAbsolutePath()+"/XmLiveLog/",
                1024 * 1024 * 50,
                1024 * 1024 * 5);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "LamiaVideo",
                mApplication.getExternalFilesDir(null).getAbsolutePath()+"/XmLiveLog/",
                1024 * 1024 * 50,
                1024 * 1024 * 5);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Ktv",
                mApplication.getExternalFilesDir(null).getAbsolutePath()+"/XmLiveLog/",
                1024 * 1024 * 50,
                1024 * 1024 * 5);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Ent",
                mApplication.getExternalFilesDir(null).getAbsolutePath()+"/XmLiveLog/",
                1024 * 1024 * 50,
                1024 * 1024 * 5);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Course",
                mApplication.getExternalFilesDir(null).getAbsolutePath()+"/XmLiveLog/",
                1024 * 1024 * 50,
                1024 * 1024 * 5);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "MyClub",
                mApplication.getExternalFilesDir(null).getAbsolutePath()+"/XmLiveLog/",
                1024 * 1024 * 50,
                1024 * 1024 * 5);
    }

    public static void logInit(String logMsg) {
        printLogInfo(TAG_INIT, logMsg);
    }

    public static void logPushStream(String logMsg) {
        printLogInfo(TAG_PUSH_STREAM, logMsg);
    }

    public static void logPullStream(String logMsg) {
        printLogInfo(TAG_PULL_STREAM, logMsg);
    }

    public static void logMixStream(String logMsg) {
        printLogInfo(TAG_MIC_STREAM, logMsg);
    }

    public static void logMsg(String logMsg) {
        printLogInfo(TAG_MIC_MSG, logMsg);
    }

    public static void log(String modelName, String logMsg) {
        printLogInfo(modelName, logMsg);
    }

    public static void setAppId(int appId) {
        // Repeating the current id does nothing, so mBuzName is recomputed only on a change; for
        // example setAppId(5) sets mBuzName to "Ent".
        if (mAppId == appId) {
            return;
        }
        mAppId = appId;
        mBuzName = getAppBusName(appId);
    }

    /**
     * Shared by both public overloads, which always pass writeToFile as true.
     */
    private static void printLogInfo(String modelName, String msg, String level, boolean writeToFile){
        Logger.d(modelName, msg);
        // Until setAppId has stored a positive id, messages reach only the debug log; mAppId
        // starts at 0.
        if (mAppId <= 0) {
            return;
        }
        if (writeToFile) {
            // The item is taken from a pool rather than created, and each field used here is set
            // before it is handed to writeLog.
            LogItemModule logItem = IMLogItemPool.getInstance().obtainLogItem();
            logItem.timeStamp = System.currentTimeMillis();
            logItem.level = level;
            logItem.module = mBuzName;
            logItem.submodule = modelName;
            logItem.position = "";
            logItem.content = msg;
            XmIMLogClient.getInstance().writeLog(logItem);
        }
    }

    /**
     * Logs at level "INFO"; for example, after setAppId(5), logPushStream("x") writes an item with
     * module "Ent", submodule "xm_live_stream_push" and content "x".
     */
    public static void printLogInfo(String modelName, String msg) {
        printLogInfo(modelName, msg, "INFO", true);
    }

    /**
     * This overload takes level before msg, while the private one it calls takes msg before level.
     */
    public static void printLogInfo(String modelName, String level, String msg) {
        printLogInfo(modelName, msg, level, true);
    }

    /**
     * Maps known app ids to business names; any other id, including 0 or a negative one, yields
     * "Unknow".
     */
    public static String getAppBusName(int appId) {
        switch (appId) {
            case 1:
                return "Lamia";
            case 4:
                return "LamiaVideo";
            case 5:
                return "Ent";
            case 6:
                return "Ktv";
            case 10000:
                return "Course";
            case 10040:
                return "MyClub";
            default:
                return "Unknow";
        }
    }
}
