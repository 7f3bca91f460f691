/*
 * Supplies one shared main-looper Handler, built lazily by the holder class on the first
 * getMainHandler call.
 */
package com.ximalaya.ting.android.manager;

import android.os.Handler;
import android.os.Looper;

public class HandlerManager {
    public static Handler getMainHandler() {
        return HolderClass.instance;
    }

    private static class HolderClass {
        private static final Handler instance = new Handler(Looper.getMainLooper());
    }
}
