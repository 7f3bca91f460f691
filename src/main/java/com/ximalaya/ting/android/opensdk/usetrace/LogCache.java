/*
 * Appends log lines to a ring of three cache files of about 1 MB each, in a directory named after
 * the current process. The constructor builds and links three CacheFileRing nodes and resumes at
 * the file index saved under FILE_INDEX_KEY. Before each write, writeLog calls checkCacheFileSize,
 * which moves to the next file once the current one reaches FILE_MAX_SIZE. release closes every
 * node's stream. The process name comes from the first of three lookups to return a non-empty
 * value, and is cached in a static field.
 */
package com.ximalaya.ting.android.opensdk.usetrace;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.List;

class LogCache {

    private Context mContext;
    private CacheFileRing mCacheFileRing;
    private int mCurrentLogFileIndex;

    /**
     * The limit is checked before each write, so a file can go past it by one log line.
     */
    private static final int FILE_MAX_SIZE = 1024 * 1024;
    private static final String FILE_INDEX_KEY = "file_index_key";

    private File mMergedLogfile;

    public LogCache(Context context) {
        mContext = context;
        String currentProcessName = getCurrentProcessName(context);
        // Layout: the log cache dir, then the process name, holding the ring files 0, 1 and 2 next
        // to user_log.
        String dir = getLogCacheFile() + File.separator + currentProcessName + File.separator;

        mMergedLogfile = new File(dir + "user_log");
        try {
            new File(dir).mkdirs();
            mMergedLogfile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CacheFileRing cacheFileRing = new CacheFileRing(dir, 0);
        CacheFileRing cacheFileRing2 = new CacheFileRing(dir, 1);
        CacheFileRing cacheFileRing3 = new CacheFileRing(dir, 2);

        cacheFileRing.setNextCacheFileRing(cacheFileRing2);
        cacheFileRing2.setNextCacheFileRing(cacheFileRing3);
        cacheFileRing3.setNextCacheFileRing(cacheFileRing);

        mCacheFileRing = cacheFileRing;
        // Takes three steps from node 0, creating each file if it is missing, and ends back on
        // node 0.
        for (int i = 0; i < 3; i++) {
            try {
                mCacheFileRing.getFile().createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mCacheFileRing.getNextCacheFileRing() != null) {
                mCacheFileRing = mCacheFileRing.getNextCacheFileRing();
            }
        }
        mCurrentLogFileIndex = 0;
        try {
            // "0" is the default when nothing is stored, and a stored value that is not a number
            // keeps index 0.
            mCurrentLogFileIndex = Integer.parseInt(MmkvCommonUtil.getInstance(context).getString(FILE_INDEX_KEY, "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An index outside 0 to 2 matches no node and leaves mCacheFileRing null.
        mCacheFileRing = cacheFileRing.getCacheFileRingByIndex(mCurrentLogFileIndex);
    }

    void writeLog(String log) {
        // Null or empty strings are dropped without touching the files.
        if (!TextUtils.isEmpty(log)) {
            this.checkCacheFileSize();
            try {
                RandomAccessFile fileCacheRandomAccessFile = mCacheFileRing.getRandomAccessFile();
                // writeBytes writes only the low eight bits of each char; each entry ends with
                // CRLF.
                fileCacheRandomAccessFile.writeBytes(log);
                fileCacheRandomAccessFile.writeBytes("\r\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放
     */
    void release() {
        // Walks forward, releasing nodes until it meets one already released; on a ring of three
        // open nodes it stops after all three, back at the start.
        CacheFileRing curCacheFileRing = mCacheFileRing;
        while (!curCacheFileRing.isReleased()) {
            curCacheFileRing.release();
            curCacheFileRing = curCacheFileRing.getNextCacheFileRing();
        }
    }

    String getLogCacheFile() {
        return UseTraceCollector.getSingleInstance().getLogCacheFile(mContext);
    }

    /**
     * 确保当前所指向的缓存文件可以写入
     */
    void checkCacheFileSize() {
        if (mCacheFileRing.getSize() >= FILE_MAX_SIZE) {
            // Example: node 0 at 1048576 bytes moves on to node 1; if node 1 still holds data from
            // an earlier lap, it is emptied and "1" is saved, so the next start resumes on node 1.
            mCacheFileRing = mCacheFileRing.getNextCacheFileRing();
            // A next file that is already empty is used without a reset, and in that case the
            // saved index is not updated.
            if (mCacheFileRing.getSize() > 0) {
                mCacheFileRing.resetCache();
                MmkvCommonUtil.getInstance(mContext).saveString(FILE_INDEX_KEY, mCacheFileRing.getIndex() + "");
            }
        }
    }

    /**
     * Only a non-empty name short-circuits, so a null result makes all three lookups run again on
     * the next call.
     */
    private static String currentProcessName;

    static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }


        // Lookups run in order: the public API from API 28, then the hidden ActivityThread method
        // by reflection, then a scan of the running processes.
        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }


        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }


        currentProcessName = getCurrentProcessNameByActivityManager(context);
        return currentProcessName;
    }


    static String getCurrentProcessNameByApplication() {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }


    static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        @SuppressLint("PrivateApi")
        Method declaredMethod = null;
        try {
            declaredMethod = Class.forName(
                    "android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class<?>[0]);
            declaredMethod.setAccessible(true);
            // The method is static, so it is invoked with a null receiver; any failure, including
            // an absent class or method, is printed and gives null.
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }


    static String getCurrentProcessNameByActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            // Matches this process by pid, and gives null when the list is null or has no entry
            // for it.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }

        return null;
    }

}
