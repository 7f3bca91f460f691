/*
 * Forces the app to trim memory by reflectively calling ActivityThread.handleTrimMemory with level
 * 80 on the current ActivityThread. The class, both Method objects and the instance are cached in
 * static fields, so reflection lookups happen once per process after they first succeed. Any
 * exception, including a null ActivityThread that makes the invoke throw, is printed and turns
 * into false. A field that is still null is looked up again on the next call.
 */
package com.ximalaya.ting.android.mm.internal;

import java.lang.reflect.Method;

/**
 * <p>
 * Trim Memory
 */
public class TrimMemoryUtil {

    private static Class<?> sActivityThreadClazz;
    private static Method sCurrentActivityThreadMethod;
    private static Object sCurrentActivityThread;
    private static Method sHandleTrimMemoryMethod;

    /**
     * TRIM_MEMORY_COMPLETE   = 80
     * 尝试回收内存
     *
     * @return true if invoke succeed, otherwise false
     */
    public static boolean triggerTrimMemory() {
        try {
            if (sActivityThreadClazz == null) {
                sActivityThreadClazz = Class.forName("android.app.ActivityThread");
            }
            if (sCurrentActivityThreadMethod == null) {
                sCurrentActivityThreadMethod = sActivityThreadClazz.getDeclaredMethod("currentActivityThread");
                // setAccessible is needed because these are hidden framework members that may not
                // be public.
                sCurrentActivityThreadMethod.setAccessible(true);
            }
            if (sCurrentActivityThread == null) {
                // This is a static method, so the receiver is null.
                sCurrentActivityThread = sCurrentActivityThreadMethod.invoke(null);
            }
            if (sHandleTrimMemoryMethod == null) {
                sHandleTrimMemoryMethod =
                        sActivityThreadClazz.getDeclaredMethod("handleTrimMemory", Integer.TYPE);
                sHandleTrimMemoryMethod.setAccessible(true);
            }
            // The level is passed as an Integer and unboxed to match the Integer.TYPE parameter.
            sHandleTrimMemoryMethod.invoke(sCurrentActivityThread, 80);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
