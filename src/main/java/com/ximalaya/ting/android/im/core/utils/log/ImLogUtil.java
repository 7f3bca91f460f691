/*
 * Logs IM events to the console and forwards each line to a callback registered per clientId.
 * Every public log method builds a tag and a level and passes them to printLogInfo. printLogInfo
 * prints through android Log or Logger, depending on the develop environment. It then looks up the
 * callback for the clientId in a shared concurrent map. A listener must be added before logging
 * starts for its clientId to receive those lines.
 */
package com.ximalaya.ting.android.im.core.utils.log;

import android.util.Log;

import com.ximalaya.ting.android.im.core.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 功能：im相关事件的日志工具，写入信息到日志系统
 */
public class ImLogUtil {
    public final static String TAG_SEND_MSG = "im_send_msg";
    public final static String TAG_RECEIVE_MSG = "im_receive_msg";
    public final static String TAG_FIRST_LOGIN = "im_first_login";
    public final static String TAG_RELOGIN = "im_relogin";
    public final static String TAG_INIT = "im_init";
    public final static String TAG_HTTP = "im_http";
    public final static String TAG_CATCH_EXP = "im_catch_exception";
    public final static String TAG_EVENT = "im_event";
    /**
     * Shared by all callers; holds at most one callback per clientId.
     */
    private static ConcurrentMap<String, IOnGetIMCoreLogCallback> mConnLogEventCallbacks = new ConcurrentHashMap<>();

    public static void addGetIMCoreLogListener(String clientId, IOnGetIMCoreLogCallback callback) {
        // The first callback registered for a clientId stays; a later add with the same clientId
        // is ignored until that entry is removed.
        if (!mConnLogEventCallbacks.containsKey(clientId)) {
            mConnLogEventCallbacks.put(clientId, callback);
        }
    }

    public static void removeGetIMCoreLogListener(String clientId, IOnGetIMCoreLogCallback callback) {
        mConnLogEventCallbacks.remove(clientId);
    }

    private static void printLogInfo(String clientId, String tag, String info, String level, Throwable e) {
        // Environment value 1 routes printing through Logger. Any other value uses android Log at
        // debug level, whatever the level argument is.
        if (IMDevelopeEnviromentConstants.getDevelopEnvironment() != 1) {
            Log.d(tag, info); // 打印
        } else {
            Logger.d(tag, info); // 打印
        }
        IOnGetIMCoreLogCallback callback = mConnLogEventCallbacks.get(clientId);
        if (callback != null) {
            // The tag is passed as the callback's tagGmPrefix, and the format is always empty.
            callback.onGetIMCoreLog(clientId, tag, level, "", info, e); // 写入到日志，让框架输出
        }
    }

    public static void logImConnect(boolean firstLogin, final String clientId, String msg) {
        if (firstLogin) {
            // Tags get the clientId appended; for example, clientId c1 gives im_first_login_c1.
            printLogInfo(clientId, TAG_FIRST_LOGIN  + "_" + clientId, msg, "INFO", null);
        } else {
            printLogInfo(clientId, TAG_RELOGIN  + "_" + clientId, msg, "INFO", null);
        }
    }

    public static void logImInit(final String clientId, String msg) {
        printLogInfo(clientId, TAG_INIT  + "_" + clientId, msg, "INFO", null);
    }

    public static void logSend(final String clientId, String msg) {
        printLogInfo(clientId, TAG_SEND_MSG  + "_" + clientId, msg, "INFO", null);
    }

    public static void logSendErr(final String clientId, String msg) {
        printLogInfo(clientId, TAG_SEND_MSG  + "_" + clientId, msg, "ERROR", null);
    }

    public static void logReceive(final String clientId, String msg) {
        printLogInfo(clientId, TAG_RECEIVE_MSG  + "_" + clientId, msg, "INFO", null);
    }

    public static void logException(final String clientId, String msg, Throwable exp) {
        printLogInfo(clientId, TAG_CATCH_EXP  + "_" + clientId, msg, "ERROR", exp);
    }

    public static void logHttp(String url, String msg) {
        // Http lines go to the callback registered under the clientId Http, and their tag has no
        // suffix.
        printLogInfo("Http", TAG_HTTP, "Visit " + url + ", " + msg, "INFO", null);
    }

    public static void log(final String clientId, String msg) {
        // Unlike the other methods, the tag here has no clientId suffix.
        printLogInfo(clientId, TAG_EVENT, msg, "INFO", null);
    }
}
