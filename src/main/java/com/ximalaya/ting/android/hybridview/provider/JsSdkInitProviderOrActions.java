package com.ximalaya.ting.android.hybridview.provider;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.JsSdkCoreManager;

/**
 * Registers the JS-SDK providers: the host subclasses it and calls {@link #addProvider} in its
 * constructor; {@link JsSdkCoreManager} creates it (through its (Application) constructor) before
 * the first call.
 */
public class JsSdkInitProviderOrActions {

    protected final Application mApplication;

    public JsSdkInitProviderOrActions(Application app) {
        mApplication = app;
    }

    public void addProvider(String name, Class<? extends BaseJsSdkProvider> providerClass) {
        JsSdkCoreManager.getInstance().addProvider(name, providerClass);
    }
}
