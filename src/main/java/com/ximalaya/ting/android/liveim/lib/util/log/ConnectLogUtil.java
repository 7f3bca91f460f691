/*
 * Sets up and writes the IM log files. initLogUtil initialises the shared XmIMLogClient and
 * registers one log config per business module under the app's external files directory. logIMInfo
 * and logIMInfoWithException fill a pooled LogItemModule and pass it to the client.
 * getBusNameByAppId maps an app id to one of the module names used in those configs.
 */
package com.ximalaya.ting.android.liveim.lib.util.log;

import android.app.Application;

import com.ximalaya.ting.android.im.imlog.XmIMLogClient;
import com.ximalaya.ting.android.im.imlog.cachepool.IMLogItemPool;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;

public class ConnectLogUtil {
    private static Application mApplication;

    public ConnectLogUtil() {
    }

    public static void initLogUtil(Application application) {

        // If the client is already initialised, only the Application is stored and no module
        // configs are added again.
        if(XmIMLogClient.getInstance().isInited()){
            mApplication = application;
            return;
        }

        mApplication = application;
        XmIMLogClient.getInstance().init(mApplication);
        // Without an external files directory the client is still initialised, but no module is
        // registered.
        if (mApplication.getExternalFilesDir((String) null) == null) {
            return;
        }
        // All six modules share the same XmLiveLog directory and the same two size arguments,
        // 52428800 and 5242880, which are 50 and 5 times 1024 * 1024.
        XmIMLogClient.getInstance().addBuzLogConfig("Lamia", mApplication.getExternalFilesDir((String) null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);
        XmIMLogClient.getInstance().addBuzLogConfig("LamiaVideo", mApplication.getExternalFilesDir((String) null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);
        XmIMLogClient.getInstance().addBuzLogConfig("Ktv", mApplication.getExternalFilesDir((String) null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);
        XmIMLogClient.getInstance().addBuzLogConfig("Ent", mApplication.getExternalFilesDir((String) null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);
        XmIMLogClient.getInstance().addBuzLogConfig("Course", mApplication.getExternalFilesDir((String) null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);
        XmIMLogClient.getInstance().addBuzLogConfig("MyClub", mApplication.getExternalFilesDir((String) null).getAbsolutePath() + "/XmLiveLog/", 52428800L, 5242880L);
    }

    public static void logIMInfo(String positionPrefix, String module, String submodule, String level, String positionSuffix, String content) {
        // The item comes from a shared pool. Position is just the prefix followed by the suffix,
        // and the timestamp is taken at the time of the call.
        LogItemModule logItemModule = IMLogItemPool.getInstance().obtainLogItem();
        logItemModule.module = module;
        logItemModule.timeStamp = System.currentTimeMillis();
        logItemModule.level = level;
        logItemModule.submodule = submodule;
        logItemModule.position = positionPrefix + positionSuffix;
        logItemModule.content = content;
        XmIMLogClient.getInstance().writeLog(logItemModule);
    }

    public static void logIMInfoWithException(String positionPrefix, String module, String submodule, String level, String positionSuffix, String content, Throwable throwable) {
        LogItemModule logItemModule = IMLogItemPool.getInstance().obtainLogItem();
        logItemModule.module = module;
        logItemModule.timeStamp = System.currentTimeMillis();
        logItemModule.level = level;
        logItemModule.submodule = submodule;
        logItemModule.position = positionPrefix + positionSuffix;
        logItemModule.content = content;
        XmIMLogClient.getInstance().writeLogWithException(logItemModule, throwable);
    }

    /**
     * Ids other than the six listed give "Unknow"; for example, appId 4 gives "LamiaVideo". The
     * names match the modules registered in initLogUtil.
     */
    public static String getBusNameByAppId(int appId) {
        String BusName = "Unknow";
        switch(appId) {
            case 1:
                BusName = "Lamia";
                break;
            case 4:
                BusName = "LamiaVideo";
                break;
            case 5:
                BusName = "Ent";
                break;
            case 6:
                BusName = "Ktv";
                break;
            case 10000:
                BusName = "Course";
                break;
            case 10040:
                BusName = "MyClub";
        }

        return BusName;
    }
}
