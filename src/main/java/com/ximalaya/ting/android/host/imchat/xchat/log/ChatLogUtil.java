/*
 * Sets up a shared IM log client with file-backed log configurations and writes "Chat" log entries
 * to it. initLogUtil registers the configurations, and printLogInfo then prints each message to
 * the debug logger and, for remote writes, fills a pooled log item and hands it to the same
 * client. The two methods share the client singleton and the stored application.
 */
package com.ximalaya.ting.android.host.imchat.xchat.log;

import android.app.Application;

import com.ximalaya.ting.android.im.imlog.XmIMLogClient;
import com.ximalaya.ting.android.im.imlog.cachepool.IMLogItemPool;
import com.ximalaya.ting.android.im.imlog.data.LogItemModule;
import com.ximalaya.ting.android.liveav.lib.util.Logger;

/**
 * 日志管理器
 */
public class ChatLogUtil {

    /**
     * Used both as the name of the registered configuration and as the module of every entry
     * printLogInfo writes, so the two must stay equal.
     */
    public static final String ChatLogKey = "Chat";

    /**
     * Set on both paths of initLogUtil before it is used to resolve the external files directory.
     */
    private static Application mApplication;

    public static void initLogUtil(Application application) {
        // When another caller has already initialised the client, it is not initialised again;
        // only the Chat configuration is added, and only if it is not already there, so repeated
        // calls do not register it twice.
        if (XmIMLogClient.getInstance().isInited()) {
            mApplication = application;
            if (XmIMLogClient.getInstance().getConfig(ChatLogKey) == null) {
                // The two limits are 50L * 1024 * 1024 = 52,428,800 bytes and 5L * 1024 * 1024 =
                // 5,242,880 bytes.
                XmIMLogClient.getInstance().addBuzLogConfig(
                        ChatLogKey,
                        mApplication.getExternalFilesDir(null).getAbsolutePath() + "/ChatLog/",
                        50L * 1024 * 1024,
                        5L * 1024 * 1024);
            }
            return;
        }
        mApplication = application;
        // First-time path: initialise the client, then register Chat plus five other modules.
        XmIMLogClient.getInstance().init(mApplication);
        XmIMLogClient.getInstance().addBuzLogConfig(
                ChatLogKey,
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/ChatLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
        // These five modules all write under the same /XmLiveLog/ directory with the same limits,
        // separate from Chat's /ChatLog/ directory.
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Lamia",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "LamiaVideo",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Ktv",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Ent",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "Course",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
        XmIMLogClient.getInstance().addBuzLogConfig(
                "MyClub",
                mApplication.getExternalFilesDir(null).getAbsolutePath() + "/XmLiveLog/",
                50L * 1024 * 1024,
                5L * 1024 * 1024);
    }

    /**
     * 打印日志
     *
     * @param subModuleName subModule
     * @param content       内容
     */
    public static void printLogInfo(String subModuleName, String content) {
        // Fixes the level to "INFO" and remote to true, so every public call also goes to the log
        // client.
        printLogInfo(subModuleName, content, "INFO", true);
    }

    /**
     * 打印日志
     *
     * @param subModuleName subModule
     * @param content       内容
     * @param level         日志级别
     * @param remote        是否写入日志客户端
     */
    private static void printLogInfo(String subModuleName, String content, String level, boolean remote) {
        // The debug print happens whatever the value of remote.
        Logger.d(subModuleName, content);
        if (remote) {
            // The item comes from a pool rather than being constructed; every field is overwritten
            // here, with the module fixed to ChatLogKey, the caller's tag as submodule and an
            // empty position.
            LogItemModule info = IMLogItemPool.getInstance().obtainLogItem();
            info.timeStamp = System.currentTimeMillis();
            info.level = level;
            info.module = ChatLogKey;
            info.submodule = subModuleName;
            info.position = "";
            info.content = content;
            XmIMLogClient.getInstance().writeLog(info);
        }
    }

}
