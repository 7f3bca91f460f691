package com.ximalaya.ting.android.hybridview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * Description: create hybrid webview.
 */
public interface IWebViewProvider {

    /**
     * create webview.
     *
     * @param context context.
     * @return webview instance.
     */
    WebView getWebView(Context context);

}
