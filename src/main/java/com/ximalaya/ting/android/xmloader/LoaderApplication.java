package com.ximalaya.ting.android.xmloader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The base of the app's real Application: before anything else it loads the app's hot patch
 * (XMPatchLoader) and keeps the result. With safe mode on (a patch is being loaded), a start that
 * runs for {@link #SAFE_MODE_OK_DELAY_MS} clears the loader's crash counter; three starts that
 * crash earlier make the loader skip the patch.
 */
public abstract class LoaderApplication extends Application {
    private static final long SAFE_MODE_OK_DELAY_MS = 10_000;

    /** SystemClock.elapsedRealtime() when the process's Application was created. */
    protected final long applicationStartElapsedTime = SystemClock.elapsedRealtime();
    /** Result of the patch load (return code and details), set in attachBaseContext. */
    protected Intent loadPatchResultIntent;
    private boolean useSafeMode;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long begin = System.currentTimeMillis();
        loadPatchResultIntent = new XMPatchLoader().loadPatch(this);
        XMUtil.saveLoadPatchTime(this, String.valueOf(System.currentTimeMillis() - begin));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (useSafeMode) {
            final String prefs = "xm_own_config_" + XMUtil.getProcessName(this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSharedPreferences(prefs, 0).edit().putInt("safe_mode_count", 0).apply();
                }
            }, SAFE_MODE_OK_DELAY_MS);
        }
    }

    /** Turned on while a patch is loaded, so that a start that keeps crashing drops the patch. */
    public void setUseSafeMode(boolean useSafeMode) {
        this.useSafeMode = useSafeMode;
    }
}
