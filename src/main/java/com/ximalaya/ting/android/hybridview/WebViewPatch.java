package com.ximalaya.ting.android.hybridview;

import android.content.Context;

/**
 * Work-arounds for faulty web view builds. When the blink-thread fix is on, a web view is
 * destroyed only after it has loaded about:blank, and is not paused while its activity
 * finishes (a web view destroyed mid-load can stall the renderer thread on some builds).
 */
public class WebViewPatch {

    private static volatile boolean sFixBlinkThreadStuckBug = false;

    /** Turns the blink-thread fix on (e.g. from the host's config). */
    public static void setFixBlinkThreadStuckBug(boolean fix) {
        sFixBlinkThreadStuckBug = fix;
    }

    public static boolean shouldFixBlinkThreadStuckBug(Context context) {
        return sFixBlinkThreadStuckBug;
    }
}
