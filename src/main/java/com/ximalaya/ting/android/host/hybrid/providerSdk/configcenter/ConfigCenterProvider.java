/*
 * Registers the config-center lookup under the JS action name "getValue" so hybrid pages can call
 * it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.configcenter;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class ConfigCenterProvider extends BaseJsSdkProvider {

    public ConfigCenterProvider() {
        this.addAction("getValue", ConfigCenterValueAction.class);
    }
}
