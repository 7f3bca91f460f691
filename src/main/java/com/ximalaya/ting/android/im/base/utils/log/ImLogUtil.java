/*
 * Routes every IM log call through printLogInfo, which prints to logcat and appends the message to
 * the IM log file via IMLogFileKeeper. The public methods differ only in how they build the tag,
 * usually a fixed prefix joined to the caller's key by an underscore.
 */
package com.ximalaya.ting.android.im.base.utils.log;

import android.util.Log;

import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * IM LOG工具类
 * 根据{@link IMDevelopeEnviromentConstants#getDevelopEnvironment()}选择
 * {@link android.util.Log#d(String, String)}或{@link Logger#d(String, String)}打印，并写入文件
 */
public class ImLogUtil {

    /**
     * Prefixes that the public methods join to the caller's key, e.g. TAG_SEND_MSG with key "ack"
     * gives the tag "im_send_msg_ack".
     */
    public static final String TAG_HTTP = "im_http";
    public static final String TAG_INIT = "im_init";
    public static final String TAG_FIRST_LOGIN = "im_first_login";
    public static final String TAG_RELOGIN = "im_relogin";
    public static final String TAG_SEND_MSG = "im_send_msg";
    public static final String TAG_RECEIVE_MSG = "im_receive_msg";
    public static final String TAG_CATCH_EXP = "im_catch_exception";
    public static final String TAG_EVENT = "im_event";

    /**
     * 【写文件-打印文件】打印连接时出现的log ，包含首次连接和重连
     * @param isNotReconnect
     * @param key
     * @param value
     */
    public static void logImConnect(boolean isNotReconnect, String key, String value) {
        // true selects the first-login prefix, false the relogin prefix.
        if (isNotReconnect) {
            printLogInfo(TAG_FIRST_LOGIN  + "_" + key, value);
        } else {
            printLogInfo(TAG_RELOGIN + "_" + key, value);
        }
    }

    /**
     * 【写文件-打印文件】打印初始化log
     */
    public static void logImInit(String key, String value) {
        printLogInfo(TAG_INIT  + "_" + key, value);
    }

    /**
     * 【写文件-打印文件】打印上传消息log
     */
    public static void logSend(String key, String value) {
        printLogInfo(TAG_SEND_MSG + "_" + key, value);
    }

    /**
     * 【写文件-打印文件】打印收到消息log
     */
    public static void logReceive(String key, String value) {
        printLogInfo(TAG_RECEIVE_MSG + "_" + key, value);
    }

    /**
     * 【写文件-打印文件】打印异常信息log
     */
    public static void logException(String key, String value) {
        printLogInfo(TAG_CATCH_EXP + "_" + key, value);
    }

    /**
     * 【写文件-打印文件】打印http信息log
     */
    public static void logHttp(String url, String message) {
        // HTTP logs use the fixed tag and fold the URL into the message, e.g. "Visit <url>,
        // timeout".
        printLogInfo(TAG_HTTP, "Visit " + url + ", " + message);
    }

    /**
     * 【写文件-打印文件】打印特殊event信息log
     */
    public static void logEvent(String message) {
        printLogInfo(TAG_EVENT, message);
    }

    /**
     * 【写文件-打印文件】打印普通信息log
     */
    public static void log(String tag, String value) {
        printLogInfo(tag, value);
    }

    /**
     * 打印log,是否打印到文件
     */
    private static void printLogInfo(String tag, String value, boolean isWriteFile){
        // The environment is read on every call, so switching it takes effect from the next log
        // line.
        int developEnvironment = IMDevelopeEnviromentConstants.getDevelopEnvironment();
        // 环境为1时用Logger打印，否则用Log打印
        if (developEnvironment != 1) {
            Log.d(tag, value);
        }else {
            Logger.d(tag, value);
        }
        if(isWriteFile){
            // Only the value goes to the file; the tag appears in logcat output alone.
            IMLogFileKeeper.getInstance().logToFile(value);
        }
    }

    /**
     * 打印log并写文件
     */
    private static void printLogInfo(String tag, String value){
        // All public methods go through this overload, so every call is also written to file.
        printLogInfo(tag, value, true);
    }



}
