/*
 * Records timed steps of feed loading. appendTraceStep stamps a step with the current wall-clock
 * time and stores it in an ordered in-memory map. When the remote switch allows, it also appends a
 * line to a cache file on a worker thread. getTraceStep and clearTrace read and reset the map
 * under the same lock, and the file is only ever appended to.
 */
package com.ximalaya.ting.android.host.util.feed;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;

/**
 * 信息流性能小工具
 *
 */
public class FeedTraceUtils {
    public static final String MMKV_KEY_CHECK_TO_LOGIN_DAY = "key_check_to_login_day";
    private static final Object traceLock = new Object();
    /**
     * Insertion-ordered, so repeating a step name replaces its time but keeps its original
     * position.
     */
    private static LinkedHashMap<String,String> traceStep =  new LinkedHashMap<>();
    public static boolean isFeedTabClicked = false;
    public static String   clickTime       = "0";
    public static String   feedInitTime    = "0";
    /**
     * Computed at class load from the application context, so that context must exist before this
     * class is first used. The file name is the MD5 hash of a fixed label.
     */
    public static String filePath = new File(MainApplication.getMyApplicationContext().getCacheDir(), MD5.md5("FeedLocalTraceFile")).getAbsolutePath();

    public static void appendTraceStep(String stepName){
        // The time is taken before acquiring the lock, so waiting on the lock does not shift the
        // recorded time.
        String time = DateTimeUtil.long2String(System.currentTimeMillis(), "MM月dd日 HH:mm:ss:SSS");
        synchronized (traceLock){
            traceStep.put(stepName, time);
            save2Local(stepName, time);
        }
    }


    private static void save2Local(final String stepName, final String currentTime) {
        // Checked on every call; the local file log is on by default when the config key is
        // missing.
        if(!ConfigureCenter.getInstance().getBool("toc",
                "open_feed_local_trace_log", true)) {
            return;
        }
        XmAppHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                PrintWriter pw = null;
                try {
                    // Opened in append mode, so the file grows across calls with one "step
                    // time:timestamp" line each.
                    pw = new PrintWriter(new FileWriter(filePath, true));
                    pw.println(stepName + " time:" + currentTime);
                } catch (Throwable e) {
                    // I/O failures are only printed, and the in-memory map has already been
                    // updated by then.
                    e.printStackTrace();
                } finally {
                    if (pw != null) {
                        pw.close();
                    }
                }
            }
        });
    }

    public static String getTraceStep(){
        synchronized (traceLock){
            return traceStep.toString();
        }
    }

    public static void clearTrace(){
        synchronized (traceLock){
            traceStep.clear();
        }
    }
}
