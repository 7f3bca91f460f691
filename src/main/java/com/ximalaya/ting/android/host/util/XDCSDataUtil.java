/*
 * Keeps a trace id, a span id and a download start timestamp in the xdcs_data preferences file, so
 * they survive restarts and can be read back from anywhere. Every method reaches the preferences
 * through MainApplication's application context. When that context is missing, each method returns
 * quietly, or with an empty string or 0. Only saveDownloadStartTime is an instance method, so it
 * alone goes through the lazily created singleton.
 */
package com.ximalaya.ting.android.host.util;

import android.content.SharedPreferences;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class XDCSDataUtil {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static XDCSDataUtil instance = null;

    //单例模式
    public static XDCSDataUtil getInstance() {
        if (instance == null) {
            synchronized (XDCSDataUtil.class) {
                if (instance == null) {
                    instance = new XDCSDataUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 保存SpanID
     */
    public static void saveSpanID(String spanID) {
        if (MainApplication.getMyApplicationContext() == null) {
            return;
        }
        SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(
                "xdcs_data", SharedPreferencesUtil.SHARE_MODEL);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Concatenating with an empty string stores a null id as the text "null" rather than
        // removing the key.
        editor.putString("spanId", "" + spanID);
        // apply writes to disk asynchronously, but getSpanId sees the new value in memory at once.
        editor.apply();
    }

    /**
     * 保存TraceID
     */
    public static void saveTraceID(String traceID) {
        if (MainApplication.getMyApplicationContext() == null) {
            return;
        }
        SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(
                "xdcs_data", SharedPreferencesUtil.SHARE_MODEL);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Same null handling as saveSpanID: a null trace id is saved as the text "null".
        editor.putString("traceId", "" + traceID);
        editor.apply();
    }

    /**
     * 保存下载开始时间
     */
    public synchronized void saveDownloadStartTime() {
        if (MainApplication.getMyApplicationContext() == null) {
            return;
        }
        SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(
                "xdcs_data", SharedPreferencesUtil.SHARE_MODEL);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Stores wall-clock milliseconds; synchronized only serializes callers on the singleton,
        // not the static savers.
        editor.putLong("downloadstarttime", (System.currentTimeMillis() ));
        editor.apply();
    }

    public static String getTraceId() {
        if (MainApplication.getMyApplicationContext() == null) {
            return "";
        }
        SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(
                "xdcs_data", SharedPreferencesUtil.SHARE_MODEL);
        if (preferences == null) {
            return "";
        }

        // Returns an empty string when no trace id was ever saved.
        return preferences.getString("traceId", "");
    }

    public static String getSpanId() {
        if (MainApplication.getMyApplicationContext() == null) {
            return "";
        }
        SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(
                "xdcs_data", SharedPreferencesUtil.SHARE_MODEL);
        if (preferences == null) {
            return "";
        }

        return preferences.getString("spanId", "");
    }

    public static long getDownloadStartTime() {
        if (MainApplication.getMyApplicationContext() == null) {
            return 0;
        }
        SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(
                "xdcs_data", SharedPreferencesUtil.SHARE_MODEL);
        if (preferences == null) {
            return 0;
        }

        // 0 stands both for a missing context and for a start time that was never saved.
        return preferences.getLong("downloadstarttime", 0);
    }
}
