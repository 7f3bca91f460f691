/*
 * Builds hot-fix trace records and hands them to postHotFix. The shorter traceHotFix overloads
 * each fill in defaults and delegate down to the five-argument form, which wraps its arguments in
 * a HotFixTrace. Callers reach the single shared instance through getInstance.
 */
package com.ximalaya.ting.android.framework.hotfixtrace;

import java.util.HashSet;
import java.util.Set;

public class HotFixMonitor {
    private static boolean IS_HAS_REPORT_DOWNLOAD_START;
    private long mStartDownloadPatchTime;

    private Set<String> mHasSendTrace = new HashSet<>();

    /**
     * The nested holder class is initialised on first access, so the instance is created lazily,
     * and class loading makes that creation thread-safe.
     */
    public static HotFixMonitor getInstance() {
        return HolderClass.instance;
    }

    private HotFixMonitor() {

    }

    private static class HolderClass {
        private static final HotFixMonitor instance = new HotFixMonitor();
    }

    /**
     * Defaults used along the overload chain: code 0, empty message, cost time 0 and empty patch
     * version.
     */
    public void traceHotFix(String type) {
        traceHotFix(type, 0, "");
    }
    public void traceHotFix(String type, int code, String message) {
        traceHotFix(type, code, message, 0);
    }

    public void traceHotFix(String type, int code, String message, long costTime) {
        traceHotFix(type, code, message, costTime, "");
    }

    public void traceHotFix(String type, int code, String message, long costTime, String patchVersion) {
        HotFixTrace hotFixTrace = new HotFixTrace(type, code, message, costTime, patchVersion);
        postHotFix(hotFixTrace);
    }

    public void postHotFix(HotFixTrace hotFixTrace) {
        return;
    }
}
