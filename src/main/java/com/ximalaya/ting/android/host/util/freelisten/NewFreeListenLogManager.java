/*
 * Appends free-listen diagnostic messages to a file log in the "free_listen_new_2405" directory
 * through LogToFileUtils. The writer is created on the first write and reused afterwards. In debug
 * builds each message is also mirrored to logcat.
 */
package com.ximalaya.ting.android.host.util.freelisten;

import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.LogToFileUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class NewFreeListenLogManager {

    public static final  String TAG                  = "FreeListenNew_2405";
    private static final String LOCAL_LOG_DIR        = "free_listen_new_2405";
    private static final String LOCAL_LOG_NAME       = "log.txt";
    private volatile static LogToFileUtils rnLocalLogInstance;

    public static void writeLog(String msg){
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, " writeLog >>> " + msg);
        }
        // Created from the application context on the first call and kept for later calls.
        if (rnLocalLogInstance == null) {
            rnLocalLogInstance = LogToFileUtils.newInstance(BaseApplication.getMyApplicationContext(), LOCAL_LOG_DIR, LOCAL_LOG_NAME);
        }
        try {
            rnLocalLogInstance.write(msg);
            // The log path is fetched after each write only to echo it in debug builds.
            String logPath = rnLocalLogInstance.getLogPath();
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, " writeLog to >>> " + logPath);
            }
        } catch (Throwable e) {
            // Write failures are rethrown in debug builds and dropped in release builds.
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }
    }
}
