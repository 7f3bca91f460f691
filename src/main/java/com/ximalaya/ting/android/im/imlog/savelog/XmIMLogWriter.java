/*
 * Concrete saver used by XmIMLogClient. It adds crash writing to BaseLogSaver by appending a
 * formatted crash record to the single crash file, on the same worker thread and under the same
 * lock. It then hands the throwable to the handler that was the default before XmIMCrashHandler
 * replaced it.
 */
package com.ximalaya.ting.android.im.imlog.savelog;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.im.imlog.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class XmIMLogWriter extends BaseLogSaver {
    private static final String TAG = "XmIMLogWriter";
    /**
     * Captured when this class is initialized; XmIMLogClient.init constructs the writer before
     * installing XmIMCrashHandler, so this holds the earlier handler rather than the crash handler
     * itself, and forwarding to it does not loop back here.
     */
    private static final Thread.UncaughtExceptionHandler sDefaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    public XmIMLogWriter(Context context) {
        super(context);
    }

    /**
     * Crash文件不做分类存放，一个Crash总文件
     *
     * @param thread
     * @param ex
     * @param tag
     * @param content
     * @param crashLogFile
     */
    @Override
    public void writeCrash(final Thread thread, final Throwable ex, final String tag, final String content,
                           final File crashLogFile) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseLogSaver.class) {
                    if (crashLogFile == null) {
                        Log.d(TAG, "WriteCrash Fail! Produce LogFile == NULL! Log:" + content);
                        return;
                    }

                    try {
                        FileUtil.writeToFile(crashLogFile, formatExceptionLogMsg(tag, content));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (sDefaultHandler != null) {
                        sDefaultHandler.uncaughtException(thread, ex);
                    }
                }
            }
        });
    }

    /**
     * When called from writeCrash this runs on the worker thread, so the recorded thread ID and
     * name are those of thread_xm_im_log_write, not of the crashing thread; output looks like
     * "Thread ID: 12 Thread Name: thread_xm_im_log_write Time: ... FromClass: XmIMCrashHandler >
     * Uncaught Exception: ...".
     */
    public static String formatExceptionLogMsg(String tag, String msg) {
        String time = BaseLogSaver.yyyy_MM_dd_HH_mm_ss_SS.format(Calendar.getInstance().getTime());
        Thread cur = Thread.currentThread();
        StringBuilder sb = new StringBuilder();

        sb.append("Thread ID: ").append(cur.getId());
        sb.append(" Thread Name:　").append(cur.getName());
        sb.append(" Time: ").append(time);
        sb.append(" FromClass: ").append(tag);
        sb.append(" > ").append(msg);
        Log.d(TAG, "添加的内容是:\n" + sb.toString());
        return sb.toString();
    }
}
