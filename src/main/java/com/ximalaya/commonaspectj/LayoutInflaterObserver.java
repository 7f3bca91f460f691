/*
 * Passes each layout-inflation report to every registered callback, in registration order, with
 * the inflated view, its resource id and the time it took.
 */
package com.ximalaya.commonaspectj;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayoutInflaterObserver {

    /**
     * Copy-on-write, so a callback may add or remove callbacks during layoutInflateDone without
     * breaking the loop; that loop keeps iterating the old snapshot.
     */
    private static List<InflaterCallback> sInflaterCallbackList = new CopyOnWriteArrayList<>();


    public static void layoutInflateDone(View view, int resId, long costTime) {
        for (InflaterCallback inflaterCallback : sInflaterCallbackList) {
            inflaterCallback.onLayoutInflateDone(view, resId, costTime);
        }
    }

    public static void addInflaterCallback(InflaterCallback inflaterCallback) {
        if (!sInflaterCallbackList.contains(inflaterCallback)) {
            sInflaterCallbackList.add(inflaterCallback);
        }
    }

    public static void removeInflaterCallback(InflaterCallback inflaterCallback) {
        if (sInflaterCallbackList.contains(inflaterCallback)) {
            sInflaterCallbackList.remove(inflaterCallback);
        }
    }

    public interface InflaterCallback {
        void onLayoutInflateDone(View view, int resId, long costTime);
    }
}
