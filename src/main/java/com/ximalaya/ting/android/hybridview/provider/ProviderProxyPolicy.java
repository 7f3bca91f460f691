package com.ximalaya.ting.android.hybridview.provider;

/**
 * Decides whether a call to an action of a provider goes through a proxy.
 */
public interface ProviderProxyPolicy {

    /**
     * @return the proxy to call the action through, or null to call the provider itself
     */
    ActionProviderProxy proxy(String action, ActionProvider provider);
}
