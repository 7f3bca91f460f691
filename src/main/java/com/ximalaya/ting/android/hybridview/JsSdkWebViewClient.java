/*
 * Resets page state when a new url starts loading and turns bridge-scheme urls into calls for
 * JsSdkBridge instead of loads.
 */
package com.ximalaya.ting.android.hybridview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Set;

/**
 * The JS-SDK part of a web view client: a new page drops the old page's config and per-page
 * action state, and {@code xmjsbridge://provider/action?params=..&callbackId=..} urls are bridge
 * calls.
 */
public class JsSdkWebViewClient {

    private final IJsSdkContainer mContainer;
    private String mLastPageUrl;

    public JsSdkWebViewClient(IJsSdkContainer container) {
        mContainer = container;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A repeated start for the same url, including a reload of it, does not drop the config or
        // reset actions a second time.
        if (TextUtils.equals(url, mLastPageUrl)) {
            return;
        }
        mLastPageUrl = url;
        JsSdkBridge.instance().onNewPage(mContainer);
        if (mContainer instanceof HybridContainerView) {
            Set<ILifeCycleListener> listeners = ((HybridContainerView) mContainer).getLifeCycleListeners();
            if (listeners != null) {
                // A copy is iterated so a listener that adds or removes listeners during reset
                // does not break the loop.
                for (ILifeCycleListener listener : new ArrayList<>(listeners)) {
                    listener.reset(mContainer);
                }
            }
        }
    }

    /**
     * @return true when the url was a bridge call
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(JsSdkBridge.URL_SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String provider = uri.getHost();
        String action = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        JSONObject params = null;
        String paramsText = uri.getQueryParameter("params");
        if (!TextUtils.isEmpty(paramsText)) {
            try {
                params = new JSONObject(paramsText);
            } catch (Exception ignored) {
                // Bad params JSON still makes the call, with null params, which the bridge turns
                // into an empty object.
                params = null;
            }
        }
        // A url missing provider or action is still consumed, so the web view never loads the
        // scheme, but no call is made and no callback answers.
        if (!TextUtils.isEmpty(provider) && !TextUtils.isEmpty(action)) {
            JsCmdArgs args = new JsCmdArgs(provider, action, uri.getQueryParameter("callbackId"), params);
            // The permission check uses the page's current url, not the bridge url.
            JsSdkBridge.instance().callNative(mContainer, view != null ? view.getUrl() : null, args);
        }
        return true;
    }
}
