package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the hybrid container's providers (name -> provider class). Providers are
 * created on first use and kept.
 */
public class ProviderManager {

    private static final String TAG = "ProviderManager";
    private static final Map<String, Class<? extends ActionProvider>> sProviderClasses = new HashMap<>();
    private static final Map<String, ActionProvider> sProviders = new HashMap<>();
    private static ProviderProxyPolicy sPolicy;

    public static void init(ProviderProxyPolicy policy) {
        sPolicy = policy;
    }

    public static synchronized void addProvider(String name, Class<? extends ActionProvider> providerClass) {
        sProviderClasses.put(name, providerClass);
        sProviders.remove(name);
    }

    public static synchronized ActionProvider getProvider(String name) {
        ActionProvider provider = sProviders.get(name);
        if (provider != null) {
            return provider;
        }
        Class<? extends ActionProvider> clazz = sProviderClasses.get(name);
        if (clazz == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<? extends ActionProvider> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            provider = c.newInstance();
            sProviders.put(name, provider);
        } catch (Exception e) {
            HybridViewLogger.e(TAG, "create provider " + name + " failed: " + e);
        }
        return provider;
    }

    /**
     * @return the provider that runs the action: the proxy the policy names, else the provider
     * itself; null if the provider is unknown
     */
    public static ActionProvider getProviderForAction(String providerName, String actionName) {
        ActionProvider provider = getProvider(providerName);
        if (provider == null) {
            return null;
        }
        ProviderProxyPolicy policy = sPolicy;
        if (policy != null) {
            ActionProviderProxy proxy = policy.proxy(actionName, provider);
            if (proxy != null) {
                return proxy;
            }
        }
        return provider;
    }

    /** @return the action, or null if the provider or action is unknown */
    public static BaseJsSdkAction getAction(String providerName, String actionName) {
        ActionProvider provider = getProviderForAction(providerName, actionName);
        return provider == null ? null : provider.getAction(actionName);
    }
}
