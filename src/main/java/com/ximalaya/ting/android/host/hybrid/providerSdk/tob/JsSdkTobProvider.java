/*
 * Exposes the single bridge name "getAlbumPreviewData" by mapping it to AlbumPreviewAction when
 * the provider is built.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.tob;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkTobProvider extends BaseJsSdkProvider {
    public JsSdkTobProvider() {
        addAction("getAlbumPreviewData", AlbumPreviewAction.class);
    }
}
