package com.ximalaya.ting.android.hybridview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * Where a HybridView that may use a provided web view gets it from: the host's provider (a pool
 * of ready web views) when one is set, else a new {@link ScrollWebView}.
 */
public class WebViewProvider implements IWebViewProvider {

    private static final WebViewProvider sInstance = new WebViewProvider();
    private volatile IWebViewProvider mProvider;

    public static WebViewProvider getInstance() {
        return sInstance;
    }

    public void setProvider(IWebViewProvider provider) {
        mProvider = provider;
    }

    @Override
    public WebView getWebView(Context context) {
        IWebViewProvider provider = mProvider;
        WebView webView = provider != null ? provider.getWebView(context) : null;
        return webView != null ? webView : new ScrollWebView(context);
    }
}
