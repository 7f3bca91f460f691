/*
 * Keeps per-category log files for the app, writing them on a background thread so callers never
 * wait on disk. A caller uses the static log method, which reaches the singleton's logger. Once
 * init has run, logger checks a global switch and an API-level switch, formats the line on the
 * caller's thread and posts it as a WRITE message. On the "log_keeper" thread, LogHandler checks
 * free space, lazily creates one LoggerKeeper per type and appends the line. A shared counter,
 * guarded by the class lock, caps how many messages wait in the queue. When the cap is passed,
 * lines go to Logcat instead.
 */
package com.ximalaya.ting.android.xmutil.logkeep;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.logger.LoggerKeeper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class LogKeeper {

    /**
     * Cap on messages posted but not yet handled. Once runningMessageCount goes past it, logger
     * prints lines through logD instead of queuing them.
     */
    private static final int DEFAULT_QUEUE = 500;

    private static final String TAG = "LogKeeper";

    /**
     * Global switch set by setEnable. It is false by default, so nothing is written until a caller
     * turns it on.
     */
    private static boolean enable = false;
    /**
     * Set in init from the API level, so file logging runs only on Android P (API 28) and newer.
     */
    private static boolean sInnerEnable = true;
    /**
     * Count of WRITE messages waiting in the handler queue: logger increments it and handleMessage
     * decrements it, both under the LogKeeper class lock.
     */
    private static int runningMessageCount = 0;

    /**
     * formatMsg runs on caller threads and on the log thread, so each use of this formatter is
     * wrapped in a lock on the formatter itself.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    private Context mContext;
    private boolean mHasInit = false;
    private HandlerThread mHandlerThread = null;
    private LogHandler mHandler = null;
    private LogConfig mConfig = null;

    private LogKeeper() {
    }

    public static void setEnable(boolean enable) {
        LogKeeper.enable = enable;
    }

    /**
     * One-time setup: later calls return at once, even with a different config. A null config is
     * replaced by the builder's defaults. The thread is started before its looper is handed to
     * LogHandler, and mHasInit is set last so logger starts posting only once the handler exists.
     */
    public void init(Context context, LogConfig config) {
        if (mHasInit) {
            return;
        }
        sInnerEnable = checkCanEnableLog();
        this.mContext = context;
        if (config == null) {
            config = new LogConfig.Builder().build();
        }
        mConfig = config;
        mHandlerThread = new HandlerThread("log_keeper");
        mHandlerThread.start();

        mHandler = new LogHandler(mHandlerThread.getLooper(), this.mContext, this.mConfig);
        mHasInit = true;
    }

    private static boolean checkCanEnableLog() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Calls made before init, while disabled, or below Android P are dropped without any error.
     */
    public static void log(LogType type, String msg) {
        getInstance().logger(type, msg);
    }

    /**
     * INSTANCE is built when getInstance first touches HOLDER, and class initialisation runs it
     * once.
     */
    private static final class HOLDER {

        private static final LogKeeper INSTANCE = new LogKeeper();
    }

    private void logger(LogType type, String msg) {
        if (!mHasInit || mConfig == null) {
            return;
        }
        if (!enable) {
            return;
        }
        if (!sInnerEnable) {
            return;
        }
        // The check and the increment share the class lock with the decrement in handleMessage.
        // Example: with 501 messages waiting, 501 > 500, so the line goes to Logcat. With 500
        // waiting, it is queued and the count becomes 501.
        synchronized (LogKeeper.class) {
            int count = runningMessageCount;
            if (count > DEFAULT_QUEUE) {
                logD(type, msg);
                return;
            }
            count++;
            runningMessageCount = count;
        }
        Message message = Message.obtain();
        message.what = LogHandler.WRITE;
        message.arg1 = type.getType();
        // The line is formatted here so that its time and thread fields describe the caller, not
        // the log thread.
        message.obj = formatMsg(msg);
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    private String formatMsg(String msg) {
        return formatMsg(msg, false);
    }

    /**
     * Builds time, tab, thread id, "-1" for the main thread or "-0" otherwise, tab, thread name,
     * ":\t", message and newline. Example: thread 7 named "io", off the main thread, gives
     * "<time>\t7-0\tio:\t<msg>\n". needLineBreak adds a leading newline.
     */
    private String formatMsg(String msg, boolean needLineBreak) {
        Thread thread = Thread.currentThread();
        final String threadName = thread.getName();
        final long threadId = thread.getId();
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper(); // 是否是主线程
        String time;
        synchronized (mDateFormat) {
            time = mDateFormat.format(System.currentTimeMillis());
        }

        StringBuilder builder = new StringBuilder()
            .append(needLineBreak ? "\n" : "")
            .append(time).append("\t")
            .append(threadId)
            .append("-").append(isMainThread ? 1 : 0).append("\t")
            .append(threadName).append(":\t")
            .append(msg)
            .append("\n");
        return builder.toString();

    }

    private void logD(LogType type, String msg) {
        Logger.i(TAG, "type=" + type + ",msg=" + msg);

    }

    public static LogKeeper getInstance() {
        return HOLDER.INSTANCE;
    }


    /**
     * Runs on the log_keeper looper. The printer map and the space cache are used only from
     * handleMessage, so they take no locks.
     */
    private static final class LogHandler extends Handler {
        private static final int WRITE = 0;

        /**
         * One minute: how long a free-space answer is reused.
         */
        private static final long CHECK_INTERVAL = 1 * 1000 * 60;
        private static final long DAY_TIME = 24 * 1000 * 60 * 60;


        private LogConfig mConfig = null;
        private Context mContext = null;

        //key : type
        private Map<Integer, LoggerKeeper> mPrinterMap = new ArrayMap<Integer, LoggerKeeper>();
        private long mCurrentDay = 0;
        /**
         * Starting at 0 makes the first message run a real space check, because now minus 0 is far
         * over a minute.
         */
        private long mLastCheckTime = 0L;
        private boolean mHasRemainSpace = false;

        public LogHandler(Looper looper, Context context, LogConfig config) {
            super(looper);
            this.mContext = context;
            this.mConfig = config;
        }

        @Override
        public void handleMessage(Message msg) {
            // Decremented before any early return, so that dropped messages also free their queue
            // slot.
            synchronized (LogKeeper.class) {
                runningMessageCount--;
            }
            switch (msg.what) {
                case WRITE: {
                    long begin = System.currentTimeMillis();
                    long minSize = mConfig.getMinSdCardLength();
                    // Floor of 300 MB: a smaller configured minimum is raised to 314572800 bytes,
                    // and a larger one is kept.
                    minSize = (minSize > 300 * 1024 * 1024) ? minSize : (300 * 1024 * 1024);
                    // When space is short, the line is discarded, not retried.
                    if (!checkHasRemainSpace(minSize)) {
                        Logger.i(TAG, "can not write");
                        return;
                    }
                    int type = msg.arg1;
                    if (!(msg.obj instanceof String)) {
                        Logger.i(TAG, "LogHandler msg not string");
                        return;
                    }
                    String content = (String) msg.obj;
                    LoggerKeeper printer = getLogKeeper(type);
                    if (printer != null) {
                        // Catching here stops a failed write from escaping handleMessage and
                        // ending the log thread.
                        try {
                            printer.logToSd(content);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.i(TAG, "LogHandler printer null");
                    }
                    if (mConfig.isDebug()) {
                        long end = System.currentTimeMillis();
                        Logger.d(TAG, "cost " + (end - begin));
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * Caches one writer per type. A new writer first gets a header line set apart by a blank
         * line. A null result is stored too, but get returns null again, so setup is retried on
         * each later message of that type.
         */
        private LoggerKeeper getLogKeeper(int type) {
            LoggerKeeper keeper = mPrinterMap.get(type);
            if (keeper != null) {
                return keeper;
            } else {
                keeper = initLoggerKeeper(type);
                if (keeper != null) {
                    try {
                        keeper.logToSd(LogKeeper.getInstance()
                            .formatMsg("begin write log --- --- --- --- --- ---", true));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                mPrinterMap.put(type, keeper);
                return keeper;
            }
        }

        /**
         * Returns null when the context or config is missing, the folder path is empty, no LogType
         * has this code, or the process name can't be read. Each process gets its own directory.
         * Example: NET_MONITOR in a process named p uses folder/net_monitor/p.
         */
        private LoggerKeeper initLoggerKeeper(int type) {
            if (mContext == null || mConfig == null) {
                Logger.i(TAG, "initLoggerKeeper context=" + mContext + ",config="
                    + mConfig);
                return null;
            }
            String folderPath = mConfig.getCacheFolderPath();
            if (TextUtils.isEmpty(folderPath)) {
                Logger.i(TAG, "initLoggerKeeper getCacheFolderPath=null");
                return null;
            }
            String name = null;
            for (LogType logType : LogType.values()) {
                if (logType.getType() == type) {
                    name = logType.getLogName();
                }
            }

            if (TextUtils.isEmpty(name)) {
                Logger.i(TAG, "initLoggerKeeper failed, type=" + type);
                return null;
            }

            String processName = ProcessUtil.getProcessName(mContext);
            if (processName == null || processName.length() <= 0 || processName.equals("null")) {
                Logger.i(TAG, "initLoggerKeeper get process name failed");
                return null;
            }
            // Creates folder/name, including missing parents, before the writer is built under it.
            File file = new File(folderPath + File.separator + name);
            if (!file.exists()) {
                file.mkdirs();
            }

            String htmlFolderPath = folderPath + File.separator + name + File.separator + processName;
            String backUpDir = folderPath + File.separator + name + File.separator + processName;

            LoggerKeeper printer = new LightLog(htmlFolderPath, backUpDir, folderPath, mConfig.getMaxFileLength(),
                mConfig.getMaxFileSize(), name, mConfig.isDebug());

            return printer;
        }


        /**
         * Queries storage at most once per CHECK_INTERVAL and returns the cached answer in
         * between. Example: a check at t is reused at t+30s and redone at t+60s. Because of
         * Math.abs, a clock jump back of a minute or more also forces a check.
         */
        private boolean checkHasRemainSpace(long minSize) {
            long now = System.currentTimeMillis();
            if (Math.abs(mLastCheckTime - now) >= CHECK_INTERVAL) {
                mLastCheckTime = now;
                mHasRemainSpace = (LogUtil.calFreeSpace() > minSize);
            }
            return mHasRemainSpace;
        }
    }

}
