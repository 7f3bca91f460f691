package com.ximalaya.ting.android.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The app's application logic, driven by the real {@link Application}
 * ({@link com.ximalaya.ting.android.xmloader.XMApplication}), which creates the most derived
 * subclass through its (Application, long, Intent) constructor and hands each lifecycle call on.
 */
public abstract class ApplicationLike {

    /** The real Application object of the process. */
    public Application realApplication;
    /** SystemClock.elapsedRealtime() when the real Application started. */
    public long applicationStartElapsedTime;
    /** Result of the patch load at start, or null when no patch load ran. */
    public Intent loadPatchResultIntent;

    public ApplicationLike() {
    }

    public ApplicationLike(Application application, long applicationStartElapsedTime, Intent loadPatchResultIntent) {
        this.realApplication = application;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.loadPatchResultIntent = loadPatchResultIntent;
    }

    public Application getApplication() {
        return realApplication;
    }

    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onTerminate() {
    }
}
