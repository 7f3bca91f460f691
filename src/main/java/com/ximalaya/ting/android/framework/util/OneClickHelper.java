/*
 * Filters repeated clicks: a click is rejected only when it hits the same view as the last
 * accepted click within the chosen gap. One shared instance keeps that view, held weakly, and its
 * time; a click on another view is accepted and replaces it.
 */
package com.ximalaya.ting.android.framework.util;

import android.view.View;

import java.lang.ref.WeakReference;

public class OneClickHelper {
    private static OneClickHelper oneClickHelper;
    private WeakReference<View> lastView;
    private long lastTime;
    private static long SHORT_TIME_GAP = 600;
    private static long MIDDLE_TIME_GAP = 3 * 1000L;
    private static long LONG_TIME_GAP = 10 * 1000L;

    private OneClickHelper() {
    }

    public static OneClickHelper getInstance() {
        if (oneClickHelper == null)
            oneClickHelper = new OneClickHelper();
        return oneClickHelper;
    }

    public boolean onClick(View view) {
        return onTimeGapClick(view, SHORT_TIME_GAP);
    }

    public boolean onMiddleTimeGapClick(View view) {
        return onTimeGapClick(view, MIDDLE_TIME_GAP);
    }

    public boolean onLongTimeGapClick(View view) {
        return onTimeGapClick(view, LONG_TIME_GAP);
    }

    public boolean onTimeGapClick(View view, long timeGap) {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave lastTime alone: with a 600 ms gap, clicks at 1000, 1400 and 1700
        // ms return true, false, true.
        if (Math.abs(currentTime - lastTime) < timeGap && lastView != null && lastView.get() == view) {
            return false;
        }
        lastView = new WeakReference<View>(view);
        lastTime = currentTime;
        return true;
    }

}
