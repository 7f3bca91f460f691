/*
 * Writes IM log lines to files through a lazily created LoggerFileKeeper held in static fields, so
 * the singleton instance carries no state of its own. init must find the application context to
 * set up the writer; logToFile retries init when the writer is missing and then writes on a worker
 * thread.
 */
package com.ximalaya.ting.android.im.base.utils.log;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.LoggerFileKeeper;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.File;

/**
 * IM保存log文件的执行类 采用懒加载形式
 */
public class IMLogFileKeeper {

    private static String sIMLogDirPath;
    private static LoggerFileKeeper sLoggerFileKeeper;

    private IMLogFileKeeper() {

    }

    private static class SingletonHolder {
        private static final IMLogFileKeeper INSTANCE = new IMLogFileKeeper();
    }

    public static IMLogFileKeeper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void init() {
        Context mContext = XmAppHelper.getApplication();
        if (mContext != null) {
            // External app storage is preferred; when it is unavailable the internal files
            // directory is used.
            final File logDirFile = mContext.getExternalFilesDir("errorLog");
            if (logDirFile != null) {
                sIMLogDirPath = logDirFile.getPath();
            } else {
                sIMLogDirPath = mContext.getFilesDir().getPath();
            }
            sLoggerFileKeeper = new LoggerFileKeeper(sIMLogDirPath, "IM_Logger_Info", "IM_Logger_All");
        }
    }

    /**
     * 记录新的log到文件
     * @param showMessage
     */
    public void logToFile(final String showMessage) {
        // 尚未初始化
        if (sLoggerFileKeeper == null){
            // 尝试重新初始化一下。
            IMLogFileKeeper.getInstance().init();
        }
        // If the application context is still missing, the message is dropped silently.
        if (sLoggerFileKeeper == null) {
            return;
        }

        // 记录log。在子线程执行
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sLoggerFileKeeper.logToSd(showMessage);
                } catch (Throwable e) {
                    //  这里记录log 不要再抛出异常了
                    e.printStackTrace();
                }
            }
        });
    }

}
