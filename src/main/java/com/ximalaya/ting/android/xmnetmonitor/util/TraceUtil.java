package com.ximalaya.ting.android.xmnetmonitor.util;

public class TraceUtil {
    /**
     * Joins the traces of th and its causes, each cut to i frames; a null throwable gives an empty
     * string.
     */
    public static String getTrace(Throwable th, int i) {
        if (th == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int causeDepth = 0;
        // Stops on a self-caused throwable or a null cause; at most six traces in all, the
        // original plus five causes.
        while (true) {
            sb = sb.append(getTrace(th.getStackTrace(), i));
            // Follow the cause chain, at most 5 levels deep
            if (th != th.getCause() && (causeDepth = causeDepth + 1) <= 5 && (th = th.getCause()) != null) {
                continue;
            }
            return sb.toString();
        }
    }

    /**
     * Takes at most i frames from the top and skips null elements; i of zero or less leaves only
     * the header.
     */
    public static String getTrace(StackTraceElement[] stackTraceElementArr, int i) {
        if (stackTraceElementArr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = stackTraceElementArr.length;
        if (length > i) {
            length = i;
        }
        sb.append(" \nstackTrace:\n");
        int index = 0;
        while (index < length) {
            StackTraceElement stackTraceElement = stackTraceElementArr[index];
            if (stackTraceElement != null) {
                sb.append(stackTraceElement.toString());
                sb.append("\n");
            }
            index++;
        }
        return sb.toString();
    }
}
