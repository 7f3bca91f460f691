package com.ximalaya.ting.android.hybridview;

import com.ximalaya.ting.android.hybridview.model.ConfigArgs;

/**
 * What the JS-SDK bridge needs from the host: the server check of a page's config, which urls
 * are the app's own, error reports and call statistics, and the SDK script in the assets.
 */
public interface IJsSdkNetworkAdapter {

    /** Asks the server which APIs the page's app key may call. */
    void requestCheckJsSdkApiList(ConfigArgs config, IJsSdkCallback callback);

    /** Whether the url is one of the app's own pages, which may call every API. */
    boolean isInternalUrl(IJsSdkContainer container, String url);

    void postJsSdkActionError(String errorTag, String errorMsg);

    /** The SDK script in the assets, e.g. "ya/ly.js". */
    String getAssetJsFilePath();

    void doStaticUpload(IJsSdkContainer container, String appId, String url, String function,
                        long runloop, NativeResponse nativeResponse);
}
