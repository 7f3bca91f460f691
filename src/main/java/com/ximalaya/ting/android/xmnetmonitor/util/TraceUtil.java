package com.ximalaya.ting.android.xmnetmonitor.util;

public class TraceUtil {
    /**
     * Joins the traces of th and its causes, each cut to maxFrames frames; a null throwable gives an
     * empty string.
     */
    public static String getTrace(Throwable th, int maxFrames) {
        if (th == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int causeDepth = 0;
        // Stops on a self-caused throwable or a null cause; at most six traces in all, the
        // original plus five causes.
        while (true) {
            sb = sb.append(getTrace(th.getStackTrace(), maxFrames));
            // Follow the cause chain, at most 5 levels deep
            if (th != th.getCause() && (causeDepth = causeDepth + 1) <= 5 && (th = th.getCause()) != null) {
                continue;
            }
            return sb.toString();
        }
    }

    /**
     * Takes at most maxFrames frames from the top and skips null elements; maxFrames of zero or less
     * leaves only the header.
     */
    public static String getTrace(StackTraceElement[] stackTrace, int maxFrames) {
        if (stackTrace == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = stackTrace.length;
        if (length > maxFrames) {
            length = maxFrames;
        }
        sb.append(" \nstackTrace:\n");
        int index = 0;
        while (index < length) {
            StackTraceElement stackTraceElement = stackTrace[index];
            if (stackTraceElement != null) {
                sb.append(stackTraceElement.toString());
                sb.append("\n");
            }
            index++;
        }
        return sb.toString();
    }
}
