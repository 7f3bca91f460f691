/*
 * Opens and closes android.os.Trace sections for systrace, but only when the debug flag is set and
 * the caller is on the main looper's thread. The i variants begin a section, and o ends the most
 * recent one. Callers must pair each i with an o on the main thread, so that the nesting of
 * sections stays balanced.
 */
package com.ximalaya.ting.android.host.systrace;

import android.os.Looper;
import android.os.Trace;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class TraceTag {

    private final static String TAG = "TraceTag";

    public static void i() {
        i(-1);
    }

    /**
     * The section name is the method name at the chosen stack frame followed by depth. For
     * example, a frame named onCreate with depth -1 gives "onCreate-1". If the lookup throws,
     * methodName stays empty and the name is only the depth.
     */
    public static void i(int depth) {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }
        String methodName = "";
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // -1 means the caller of i(), two frames deeper than a direct call
            StackTraceElement element = elements[depth == -1 ? 4 : 2];
            methodName = element.getMethodName();
        } catch (Exception e) {
        }

        // o() applies the same main-thread check, so a begin/end pair made from one thread is
        // either both recorded or both skipped.
        if (Looper.myLooper() == Looper.getMainLooper()){
            Trace.beginSection(methodName + depth);
        }
    }

    public static void i(String name) {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()){
            Trace.beginSection(name);
        }
    }

    public static void o() {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()){
            Trace.endSection();
        }
    }
}
