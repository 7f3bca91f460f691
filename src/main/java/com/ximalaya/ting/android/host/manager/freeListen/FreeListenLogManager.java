/*
 * Writes free-listen log lines to the file free_listen_v2/log.txt through a LogToFileUtils
 * instance that is created on the first write and reused afterwards. In debug builds it also
 * echoes each line and the log path to logcat.
 */
package com.ximalaya.ting.android.host.manager.freeListen;

import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.LogToFileUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * Description freeListenV2 log
 */
public class FreeListenLogManager {
    private static final String LOCAL_LOG_DIR = "free_listen_v2";
    private static final String LOCAL_LOG_NAME = "log.txt";
    /**
     * Null until the first writeLog call, which creates it with the application context.
     */
    private static volatile LogToFileUtils rnLocalLogInstance;
    public static final String TAG = "FreeListenV2";

    public static void writeLog(String logContent){
        if(ConstantsOpenSdk.isDebug){
            Log.d(TAG, " writeLog >>> " + logContent);
        }
        if(rnLocalLogInstance == null){
            rnLocalLogInstance = LogToFileUtils.newInstance(BaseApplication.getMyApplicationContext(),
                    LOCAL_LOG_DIR,
                    LOCAL_LOG_NAME
            );
        }
        try {
            rnLocalLogInstance.write(logContent);
            String logPath = rnLocalLogInstance.getLogPath();
            if(ConstantsOpenSdk.isDebug){
                Log.d(TAG, " writeLog to >>> " + logPath);
            }
        } catch (Throwable e){
            if(ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }
    }
}
