package com.ximalaya.ting.android.hybridview;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;

/**
 * Registers the hybrid container's providers: the host subclasses it and calls
 * {@link #addProvider} in its (Application) constructor; {@link HybridAPI#initProviderOrActions()}
 * creates it before the first call.
 */
public class InitProviderOrActionsHelper implements NoProguard {

    protected final Application mApplication;

    public InitProviderOrActionsHelper(Application app) {
        mApplication = app;
    }

    public void addProvider(String name, Class<? extends ActionProvider> providerClass) {
        ProviderManager.addProvider(name, providerClass);
    }
}
