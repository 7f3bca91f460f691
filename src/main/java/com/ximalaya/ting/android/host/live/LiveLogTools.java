/*
 * Sets up live-module logging on a shared IM log client and writes entries through it. initLogUtil
 * registers log configurations under the app's external files directory. printLogInfo calls
 * initLogUtil lazily until the isReady flag is set, then sends each message to the debug logger
 * and writes it as a pooled log item.
 */
package com.ximalaya.ting.android.host.live;

import android.app.Application;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.im.imlog.XmIMLogClient;
import com.ximalaya.ting.android.im.imlog.cachepool.IMLogItemPool;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;
import com.ximalaya.ting.android.liveav.lib.util.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveLogTools {

    public final static String LiveLogKey = "XmLiveOther";
    private static Application mApplication;
    /**
     * This flag is set only at the end of the fresh-initialisation branch. When the client was
     * already initialised elsewhere, the flag stays false, so every later printLogInfo call
     * re-enters initLogUtil.
     */
    private static AtomicBoolean isReady = new AtomicBoolean(false);

    public static void initLogUtil(Application context) {

        if (isReady.get()) {
            return;
        }

        if (XmIMLogClient.getInstance().isInited()) {

            mApplication = context;

            // The getConfig null check stops the same key from being registered twice when this
            // branch runs repeatedly.
            if (XmIMLogClient.getInstance().getConfig(LiveLogKey) == null) {
                File logFile = mApplication.getExternalFilesDir(null);
                if (logFile == null){
                    return;
                }
                XmIMLogClient.getInstance().addBuzLogConfig(LiveLogKey,
                        logFile.getAbsolutePath() + "/" + LiveLogKey + "/",
                        52428800L, 5242880L);
            }
            return;
        }
        mApplication = context;
        XmIMLogClient.getInstance().init(mApplication);
        // If there is no external files directory, the client is initialised but no module is
        // registered and isReady stays false, so initialisation is tried again on the next log
        // call.
        if (mApplication.getExternalFilesDir(null) == null) {
            return;
        }

        XmIMLogClient.getInstance().addBuzLogConfig(LiveLogKey,
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/" + LiveLogKey + "/", 52428800L, 5242880L);

        // The remaining modules share one "XmLiveLog" directory, while the live key gets a folder
        // of its own.
        XmIMLogClient.getInstance().addBuzLogConfig("Lamia",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);

        XmIMLogClient.getInstance().addBuzLogConfig("LamiaVideo",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);

        XmIMLogClient.getInstance().addBuzLogConfig("Ktv",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);

        XmIMLogClient.getInstance().addBuzLogConfig("Ent",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);

        XmIMLogClient.getInstance().addBuzLogConfig("Course",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);

        XmIMLogClient.getInstance().addBuzLogConfig("MyClub", mApplication.getExternalFilesDir(null).getAbsolutePath()
                + "/XmLiveLog/", 52428800L, 5242880L);

        isReady.set(true);
    }

    public static void printLogInfo(String tag, String logInfo) {
        printLogInfo(tag, logInfo, "INFO", true);
    }


    /**
     *  输出log
     */
    private static void printLogInfo(String tag, String logInfo, String logLevel, boolean isToCacheLog) {

        if(!isReady.get()){
            // Lazy initialisation uses the host application, so logging still works when
            // initLogUtil was never called directly.
            initLogUtil(BaseApplication.sInstance.getApplication());
        }

        Logger.d(tag, logInfo);

        if (isToCacheLog) {
            // Every field is assigned before writing: the fixed live key becomes the module and
            // the tag becomes the submodule.
            LogItemModule itemModule = IMLogItemPool.getInstance().obtainLogItem();
            itemModule.timeStamp = System.currentTimeMillis();
            itemModule.level = logLevel;
            itemModule.module = LiveLogKey;
            itemModule.submodule = tag;
            itemModule.position = "";
            itemModule.content = logInfo;

            XmIMLogClient.getInstance().writeLog(itemModule);
        }

    }
}
