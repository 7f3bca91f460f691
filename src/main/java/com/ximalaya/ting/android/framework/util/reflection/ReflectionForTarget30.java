package com.ximalaya.ting.android.framework.util.reflection;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Lifts the hidden-API restriction for the app (apps built for newer Android cannot reach hidden
 * framework members, which the app's reflection fixes need): the runtime is told to exempt all
 * members, through the meta-reflection the restriction does not cover.
 */
public class ReflectionForTarget30 {
    private static final String TAG = "ReflectionForTarget30";
    private static boolean sUnsealed;

    /** Returns whether the restriction is lifted (always true before Android P). */
    public static synchronized boolean unseal(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || sUnsealed) {
            return true;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                    "setHiddenApiExemptions", new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setHiddenApiExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
            sUnsealed = true;
        } catch (Throwable e) {
            Log.w(TAG, "hidden api restriction not lifted: " + e);
        }
        return sUnsealed;
    }
}
