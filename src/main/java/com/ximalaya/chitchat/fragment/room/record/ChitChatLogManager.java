/*
 * Appends log strings to a local file through one lazily created LogToFileUtils held in a static
 * field, and echoes each string to logcat in debug builds. A write failure is rethrown in debug
 * builds and silently dropped otherwise. onDestroy only clears the held instance, so the next
 * writeLog call creates a new one for the same folder and file name.
 */
package com.ximalaya.chitchat.fragment.room.record;

import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.LogToFileUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * 记录 Chit Chat 日志
 */
public class ChitChatLogManager {
    public static final String TAG = "ChitChatLog";

    /** 本地日志输出 */
    private static volatile LogToFileUtils rnLocalLogInstance;
    /** 本地日志输出文件夹 */
    private static final String LOCAL_LOG_DIR = "chit_chat_v2";
    private static final String LOCAL_LOG_NAME = "log.txt";

    public static void writeLog(String log) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, " writeLog >>> " + log);
        }
        // The writer is created on first use, and again after onDestroy has cleared it.
        if (rnLocalLogInstance == null) {
            rnLocalLogInstance = LogToFileUtils.newInstance(BaseApplication.getMyApplicationContext(), LOCAL_LOG_DIR, LOCAL_LOG_NAME);
        }
        String path;
        try {
            rnLocalLogInstance.write(log);
            path = rnLocalLogInstance.getLogPath();
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, " writeLog to >>> " + path);
            }
        } catch (Throwable e) {
            // 调试包中抛出异常，正式包中忽略
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }
    }

    public static void onDestroy() {
        // Only drops the reference; a later writeLog call builds a fresh writer.
        rnLocalLogInstance = null;
    }
}
