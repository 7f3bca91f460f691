/*
 * Reaches the process's ActivityThread through reflection to read or swap its mInstrumentation, or
 * to look up a package's entry in its mPackages map. getActivityThread fetches and caches that
 * object, and both Instrumentation methods go through it, so they read and write the same
 * instance.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.hack;

import android.app.Application;
import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The running ActivityThread, its Instrumentation (which can be replaced by a hook) and the
 * LoadedApk of a package, reached by reflection.
 */
public class AndroidHack {

    private static Object sActivityThread;

    private AndroidHack() {
    }

    public static synchronized Object getActivityThread() throws Exception {
        // Synchronized lazy init: the static currentActivityThread is invoked with a null
        // receiver, and later calls reuse the cached object; a null result is not cached and is
        // fetched again on the next call.
        if (sActivityThread == null) {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method current = clazz.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            sActivityThread = current.invoke(null);
        }
        return sActivityThread;
    }

    public static Instrumentation getInstrumentation() throws Exception {
        Object activityThread = getActivityThread();
        // getDeclaredField looks only at the runtime class of the object, not at its superclasses.
        Field field = activityThread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return (Instrumentation) field.get(activityThread);
    }

    /** Replaces the ActivityThread's Instrumentation with the hook. */
    public static void injectInstrumentationHook(Instrumentation instrumentation) throws Exception {
        Object activityThread = getActivityThread();
        Field field = activityThread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        field.set(activityThread, instrumentation);
    }

    /** The ActivityThread's LoadedApk of the package (from mPackages), or null. */
    public static Object getLoadedApk(Application application, Object activityThread, String packageName) throws Exception {
        Field packagesField = activityThread.getClass().getDeclaredField("mPackages");
        packagesField.setAccessible(true);
        Map<?, ?> packages = (Map<?, ?>) packagesField.get(activityThread);
        Object reference = packages != null ? packages.get(packageName) : null;
        // Values in mPackages may be references to the LoadedApk; these are unwrapped, giving null
        // once the referent has been cleared.
        if (reference instanceof java.lang.ref.Reference) {
            return ((java.lang.ref.Reference<?>) reference).get();
        }
        return reference;
    }
}
