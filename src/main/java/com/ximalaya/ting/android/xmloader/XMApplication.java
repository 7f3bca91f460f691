/*
 * Bridges the system's Application to the app's ApplicationLike. attachBaseContext runs the
 * superclass patch load first, then builds the ApplicationLike, so its class is looked up only
 * after that load and it receives the start time and the load result; then it passes the base
 * context on. Every later callback runs the Application's own handling before forwarding to the
 * ApplicationLike.
 */
package com.ximalaya.ting.android.xmloader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ximalaya.ting.android.framework.ApplicationLike;

import java.lang.reflect.Constructor;

/**
 * The process's real {@link Application}. After the patch load of {@link LoaderApplication}, it creates the app's {@link ApplicationLike} (the class
 * named by the manifest meta-data {@link #META_APPLICATION_LIKE}, else {@link #DEFAULT_APPLICATION_LIKE})
 * through its (Application, long, Intent) constructor and hands every lifecycle call on to it.
 */
public class XMApplication extends LoaderApplication {
    private static final String TAG = "XMApplication";

    /** Manifest meta-data of the application element that names the ApplicationLike class. */
    public static final String META_APPLICATION_LIKE = "xm_application_like";
    /** The most derived ApplicationLike of the app. */
    public static final String DEFAULT_APPLICATION_LIKE = "com.calvotix.ting.android.host.MainApplication";

    private ApplicationLike applicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // createApplicationLike never returns null; it throws, which aborts attachBaseContext, so
        // past this line applicationLike is set.
        applicationLike = createApplicationLike(base);
        applicationLike.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The superclass runs first, so its safe-mode timer is posted before the ApplicationLike
        // starts its own work.
        super.onCreate();
        if (applicationLike != null) {
            applicationLike.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationLike != null) {
            applicationLike.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationLike != null) {
            applicationLike.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (applicationLike != null) {
            applicationLike.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (applicationLike != null) {
            applicationLike.onTerminate();
        }
    }

    public ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    private ApplicationLike createApplicationLike(Context base) {
        String className = applicationLikeClassName(base);
        try {
            // Resolved with the loader that loaded XMApplication, with the class's static
            // initialisers run now.
            Class<?> clazz = Class.forName(className, true, getClass().getClassLoader());
            // getConstructor only finds a public constructor with exactly these parameter types.
            Constructor<?> constructor = clazz.getConstructor(Application.class, long.class, Intent.class);
            return (ApplicationLike) constructor.newInstance(this, applicationStartElapsedTime, loadPatchResultIntent);
        } catch (Throwable e) {
            throw new IllegalStateException("cannot create ApplicationLike " + className, e);
        }
    }

    /**
     * A missing or empty meta-data value, or any error while reading the package info, yields the
     * default name; errors are only logged.
     */
    private String applicationLikeClassName(Context base) {
        try {
            PackageManager pm = base.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                String name = metaData.getString(META_APPLICATION_LIKE);
                if (name != null && name.length() > 0) {
                    return name;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "meta-data " + META_APPLICATION_LIKE + " not readable: " + e);
        }
        return DEFAULT_APPLICATION_LIKE;
    }
}
