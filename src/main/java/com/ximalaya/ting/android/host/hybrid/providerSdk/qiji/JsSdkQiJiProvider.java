/*
 * Registers the "downFile" call from web pages and routes it to QiJiDownAction.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.qiji;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkQiJiProvider extends BaseJsSdkProvider {

    public JsSdkQiJiProvider() {
        addAction("downFile", QiJiDownAction.class);
    }

}
