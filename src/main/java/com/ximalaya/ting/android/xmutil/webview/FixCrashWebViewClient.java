package com.ximalaya.ting.android.xmutil.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebViewClient that survives the render process dying (the page is dropped, the app lives on). */
public class FixCrashWebViewClient extends WebViewClient {

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        if (view != null) {
            view.destroy();
        }
        return true;
    }
}
