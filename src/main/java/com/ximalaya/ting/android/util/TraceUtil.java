/*
 * Formats a short stack trace as text, either for the deepest cause of a playback exception or for
 * a frame array the caller already holds. A static switch, which init loads once from key-value
 * storage with a default of true, makes both getters return "" when it is off. Each getter prints
 * at most MAX_STACK_LEN frames after a header and skips null frames.
 */
package com.ximalaya.ting.android.util;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

/**
 * 打印堆栈信息工具类
 */
public class TraceUtil {

    /**
     * Both getTrace overloads read this; it stays true until init replaces it with the stored
     * value.
     */
    public  static boolean sOpenTrace = true;
    public  static String KEY         = "open_player_trace";
    /**
     * Caps the printed frames; a 25-frame trace yields the header plus its first 10 frames.
     */
    public  static int    MAX_STACK_LEN = 10;

    public static void init(){
        sOpenTrace = MMKVUtil.getInstance().getBoolean(KEY, true);

        Log.i("PlayerTraceUtil", "init: " + sOpenTrace);

    }

    public static String getTrace(ExoPlaybackException throwable) {
        if (!sOpenTrace) {
            return "";
        }
        if (throwable == null) {
            return "";
        }
        Throwable th = throwable;
        int times = 0;
        // walk down to the root cause, at most 10 levels deep
        while (th != null && times < 10) {
            times++;
            if (th.getCause() == null) {
                break;
            }
            th = th.getCause();
        }
        if (th == null) {
            return "";
        }
        // Only the deepest cause's frames are printed, not the outer exception's, so the lines
        // show where the failure began.
        StackTraceElement[] elements = th.getStackTrace();
        if (elements == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int len = elements.length;
        if (len > MAX_STACK_LEN) {
            len = MAX_STACK_LEN;
        }
        // The header starts with a space and a line break, so when the result is appended to a log
        // message the frames start on a new line.
        builder.append(" \nstackTrace:\n");
        for (int i = 0; i < len; i++) {
            StackTraceElement element = elements[i];
            if (element != null) {
                builder.append(element.toString());
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    /**
     * Formats the same way as the exception overload but skips the cause walk, for a frame array
     * such as one taken from the current thread.
     */
    public static String getTrace(StackTraceElement[] elements) {
        if (!sOpenTrace) {
            return "";
        }
        if (elements == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int len = elements.length;
        if (len > MAX_STACK_LEN) {
            len = MAX_STACK_LEN;
        }
        builder.append(" \nstackTrace:\n");
        for (int i = 0; i < len; i++) {
            StackTraceElement element = elements[i];
            if (element != null) {
                builder.append(element.toString());
                builder.append("\n");
            }
        }

        return builder.toString();
    }
}
