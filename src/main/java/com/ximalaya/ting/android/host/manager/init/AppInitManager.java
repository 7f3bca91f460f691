package com.ximalaya.ting.android.host.manager.init;

import com.ximalaya.ting.android.host.MainApplication;

/**
 * Starts the application's managers from the main screen, once per process (they may already
 * have been started from the welcome screen).
 */
public class AppInitManager {

    private static final AppInitManager INSTANCE = new AppInitManager();
    private boolean mInited;

    private AppInitManager() {
    }

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(MainApplication application) {
        if (mInited || application == null || application.applicationManager == null) {
            return;
        }
        mInited = true;
        application.applicationManager.initManagers();
    }
}
