/*
 * Process-wide entry point for user-trace logging: it timestamps messages and hands them to a
 * LogCache on a work thread. init must run first to create the LogCache; before that, and after
 * release, log drops every message. getLogCacheFile supplies the base directory under which
 * LogCache builds its per-process folder.
 */
package com.ximalaya.ting.android.opensdk.usetrace;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

public class UseTraceCollector{

    private LogCache mLogCache;

    private static UseTraceCollector mSingleInstance;

    private UseTraceCollector() {

    }

    public static UseTraceCollector getSingleInstance() {
        if (mSingleInstance == null) {
            synchronized (UseTraceCollector.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new UseTraceCollector();
                }
            }
        }
        return mSingleInstance;
    }

    /**
     * 需要主动调用init进行使用路径收集器实例初始化
     * 保证任何地方都可以调用都会收集到该日志
     *
     * @param context 日志的context，建议尽量使用应用级别context
     */
    public void init(Context context) {
        // Building the LogCache opens the three ring files at once, on the calling thread.
        mLogCache = new LogCache(context);
    }


    /**
     * 在工作线程中写入一条带时间戳的日志，未初始化时直接忽略
     *
     * @param log 被收集的
     */
    public static void log(String log) {
        if (mSingleInstance == null || mSingleInstance.mLogCache == null) {
            return;
        }
        // The timestamp is taken on the caller's thread, so it records when log was called, in the
        // form "<millis>:_____message".
        String logString = System.currentTimeMillis() + ":_____" + log;
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Read again on the work thread, since release may have cleared it after the check
                // above.
                LogCache logCache = mSingleInstance.mLogCache;
                if (logCache != null) {
                    logCache.writeLog(logString);
                }
            }
        });
    }

    /**
     * 默认的trace日志文件所在的目录
     * 如果想将移走该文件，可以做如下操作：
     * 1. 你需要先调用release，
     * 2、 然后调用这个方法获取文件所在存储路径，
     * 3. 自己完成文件移动操作
     * 4. 重新调用init
     *
     * @param context 进行该文件读写的context路径，建议尽量用应用级别context
     * @return 该路径
     */
    public String getLogCacheFile(Context context) {
        // This path lies under the app's external cache directory and is not created here;
        // LogCache makes the folders.
        return context.getExternalCacheDir() + "/user_trace";
    }

    /**
     * 必须调用一下该方法进行释放，
     */
    public void release() {
        // Requires init to have run; after this, log calls are ignored until init is called again.
        mLogCache.release();
        mLogCache = null;
    }
}
