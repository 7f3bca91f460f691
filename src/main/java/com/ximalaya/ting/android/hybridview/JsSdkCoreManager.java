/*
 * Keeps the JS-SDK provider registry and settings in one lazily created singleton. init only
 * stores the application, the registration class and the network adapter; nothing is registered
 * until the first getProvider, which runs initProviderOrActions and then builds each provider from
 * its class on first lookup and caches the instance. isApiAllowed lets the adapter's internal urls
 * through and otherwise asks the verify config, which JsSdkBridge fills from the server's answer
 * to a page's config call.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;
import com.ximalaya.ting.android.hybridview.provider.JsSdkInitProviderOrActions;

import java.util.HashMap;
import java.util.Map;

/**
 * The JS-SDK's registry and settings: the providers (registered by the host's
 * {@link JsSdkInitProviderOrActions} subclass, created before the first call), the host's
 * network adapter and the verify config.
 */
public class JsSdkCoreManager {

    private static final String TAG = "JsSdkCoreManager";
    private static volatile JsSdkCoreManager sInstance;

    private Application mApplication;
    private Class<? extends JsSdkInitProviderOrActions> mInitClass;
    /**
     * Volatile so the unlocked fast check sees the flag another thread set; it is set only after
     * the registration constructor returns, so a failed attempt is tried again on the next call.
     */
    private volatile boolean mProvidersInited;
    private IJsSdkNetworkAdapter mNetworkAdapter;
    /**
     * Never null: setIJsVerifyConfig swaps a null argument for a new default.
     */
    private DefaultVerifyConfig mVerifyConfig = new DefaultVerifyConfig();
    private final Map<String, Class<? extends BaseJsSdkProvider>> mProviderClasses = new HashMap<>();
    /**
     * Cached instances by name, filled lazily from mProviderClasses.
     */
    private final Map<String, BaseJsSdkProvider> mProviders = new HashMap<>();

    public static JsSdkCoreManager getInstance() {
        if (sInstance == null) {
            synchronized (JsSdkCoreManager.class) {
                if (sInstance == null) {
                    sInstance = new JsSdkCoreManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application, Class<? extends JsSdkInitProviderOrActions> initClass,
                     IJsSdkNetworkAdapter networkAdapter) {
        mApplication = application;
        mInitClass = initClass;
        mNetworkAdapter = networkAdapter;
    }

    public void setIJsVerifyConfig(DefaultVerifyConfig verifyConfig) {
        mVerifyConfig = verifyConfig == null ? new DefaultVerifyConfig() : verifyConfig;
    }

    public DefaultVerifyConfig getVerifyConfig() {
        return mVerifyConfig;
    }

    public IJsSdkNetworkAdapter getNetworkAdapter() {
        return mNetworkAdapter;
    }

    public Application getApplication() {
        return mApplication != null ? mApplication : HybridEnv.getAppContext();
    }

    public boolean isDebug() {
        return JsSdkEnv.isDebug();
    }

    /** Creates the host's provider registration once. */
    public void initProviderOrActions() {
        // Before init (no class) this returns at once and the flag stays false, so every lookup
        // checks again.
        if (mProvidersInited || mInitClass == null) {
            return;
        }
        synchronized (this) {
            if (mProvidersInited) {
                return;
            }
            try {
                // getConstructor finds only a public constructor taking Application; without one
                // the exception is logged and nothing is marked done.
                mInitClass.getConstructor(Application.class).newInstance(getApplication());
                mProvidersInited = true;
            } catch (Exception e) {
                HybridViewLogger.e(TAG, "init providers failed: " + e);
            }
        }
    }

    public synchronized void addProvider(String name, Class<? extends BaseJsSdkProvider> providerClass) {
        mProviderClasses.put(name, providerClass);
        // Dropping the cached instance makes the next getProvider build the newly registered class
        // instead of returning the old object.
        mProviders.remove(name);
    }

    public synchronized BaseJsSdkProvider getProvider(String name) {
        initProviderOrActions();
        BaseJsSdkProvider provider = mProviders.get(name);
        if (provider != null) {
            return provider;
        }
        Class<? extends BaseJsSdkProvider> clazz = mProviderClasses.get(name);
        if (clazz == null) {
            return null;
        }
        try {
            // Any no-arg constructor works, even a private one, because of setAccessible. If
            // creation fails nothing is cached and null is returned, so the bridge answers "no
            // such api" and the next lookup tries again.
            java.lang.reflect.Constructor<? extends BaseJsSdkProvider> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            provider = c.newInstance();
            mProviders.put(name, provider);
        } catch (Exception e) {
            HybridViewLogger.e(TAG, "create provider " + name + " failed: " + e);
        }
        return provider;
    }

    /**
     * Whether the page at url may call the API: the app's own pages may call all; others only
     * what their config was allowed.
     */
    public boolean isApiAllowed(IJsSdkContainer container, String url, String api) {
        IJsSdkNetworkAdapter adapter = mNetworkAdapter;
        // With no adapter every url goes to the verify config; e.g. an outside page calling
        // "account.login" passes only if its config was granted that api for this container and
        // url.
        if (adapter != null && adapter.isInternalUrl(container, url)) {
            return true;
        }
        return mVerifyConfig.isAuthorized(container, url, api);
    }
}
