/*
 * Registers this provider's "request" script call so that it is handled by RequestAction.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.net;

import com.ximalaya.ting.android.host.hybrid.provider.http.RequestAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkNetProvider extends BaseJsSdkProvider {
    public JsSdkNetProvider() {
        addAction("request", RequestAction.class);
    }
}
