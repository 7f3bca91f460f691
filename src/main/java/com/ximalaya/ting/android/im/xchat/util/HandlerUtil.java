/*
 * Posts runnables to the main thread through one shared Handler bound to the main Looper, dropping
 * null runnables.
 */
package com.ximalaya.ting.android.im.xchat.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    /**
     * Holder idiom: the Handler is built only when HolderClass is first touched, which happens on
     * the first non-null post.
     */
    private static class HolderClass {
        private static final Handler instance = new Handler(Looper.getMainLooper());
    }

    private static Handler obtainMainHandler() {
        return HolderClass.instance;
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            obtainMainHandler().post(runnable);
        }
    }
}
