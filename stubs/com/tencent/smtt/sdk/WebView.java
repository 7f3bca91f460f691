// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.Map;

/**
 * Like the X5 WebView, a FrameLayout that holds the real web view (see {@link #getView()}); here that is always the
 * system android.webkit.WebView. X5 clients are called through adapters from the system clients.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mSysWebView;
    private final WebSettings mSettings;
    private WebViewClient mWebViewClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs and defStyleAttr style only the outer FrameLayout, because the inner system
        // WebView is built from the context alone.
        mSysWebView = new android.webkit.WebView(context);
        mSettings = new WebSettings(mSysWebView.getSettings());
        addView(mSysWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Extra crash information of the X5 core; there is no X5 core here. */
    public static String getCrashExtraMessage(Context context) {
        return "";
    }

    /** The view that draws the page: the system WebView. */
    public View getView() {
        return mSysWebView;
    }

    android.webkit.WebView getSystemWebView() {
        return mSysWebView;
    }

    /** Null: no X5 core backs this view. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        mSysWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mSysWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mSysWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mSysWebView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mSysWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mSysWebView.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return mSysWebView.getUrl();
    }

    public String getOriginalUrl() {
        return mSysWebView.getOriginalUrl();
    }

    public String getTitle() {
        return mSysWebView.getTitle();
    }

    public int getContentHeight() {
        return mSysWebView.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    /** Vertical scroll of the page inside the web view. */
    public int getWebScrollY() {
        return mSysWebView.getScrollY();
    }

    public float getScale() {
        return mSysWebView.getScale();
    }

    public WebBackForwardList saveState(Bundle outState) {
        android.webkit.WebBackForwardList list = mSysWebView.saveState(outState);
        return list == null ? null : new WebBackForwardList(list);
    }

    public WebBackForwardList restoreState(Bundle inState) {
        android.webkit.WebBackForwardList list = mSysWebView.restoreState(inState);
        return list == null ? null : new WebBackForwardList(list);
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(mSysWebView.copyBackForwardList());
    }

    public boolean canGoBack() {
        return mSysWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mSysWebView.canGoForward();
    }

    public void goBack() {
        mSysWebView.goBack();
    }

    public void goForward() {
        mSysWebView.goForward();
    }

    public void reload() {
        mSysWebView.reload();
    }

    public void stopLoading() {
        mSysWebView.stopLoading();
    }

    public void onPause() {
        mSysWebView.onPause();
    }

    public void onResume() {
        mSysWebView.onResume();
    }

    public void destroy() {
        removeView(mSysWebView);
        mSysWebView.destroy();
    }

    // The two setters below may run from the View constructor, before the inner view exists.

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (mSysWebView != null) {
            mSysWebView.setBackgroundColor(color);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        if (mSysWebView != null) {
            mSysWebView.setScrollBarStyle(style);
        }
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        // A null client is replaced by a plain system WebViewClient. With it, the system WebView
        // keeps loading clicked links itself, rather than handing them to another app as it does
        // when it has no client at all.
        mSysWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SysClient(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mSysWebView.setWebChromeClient(client == null ? null : new SysChromeClient(client));
    }

    private final class SysClient extends android.webkit.WebViewClient {
        private final WebViewClient mClient;

        SysClient(WebViewClient client) {
            mClient = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, Adapters.request(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            com.tencent.smtt.export.external.interfaces.WebResourceResponse r =
                    mClient.shouldInterceptRequest(WebView.this, Adapters.request(request));
            return r == null ? null : r.toSystem();
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            mClient.onReceivedError(WebView.this, Adapters.request(request), Adapters.error(error));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            mClient.onReceivedHttpError(WebView.this, Adapters.request(request),
                    com.tencent.smtt.export.external.interfaces.WebResourceResponse.fromSystem(errorResponse));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
            mClient.onReceivedSslError(WebView.this, Adapters.sslHandler(handler), Adapters.sslError(error));
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, final RenderProcessGoneDetail detail) {
            return mClient.onRenderProcessGone(WebView.this, new WebViewClient.RenderProcessGoneDetail() {
                @Override
                public boolean didCrash() {
                    return detail.didCrash();
                }
            });
        }
    }

    private final class SysChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient mClient;

        SysChromeClient(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
            return mClient.onJsAlert(WebView.this, url, message, Adapters.jsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return mClient.onJsPrompt(WebView.this, url, message, defaultValue, Adapters.jsPromptResult(result));
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mClient.onConsoleMessage(Adapters.console(consoleMessage));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView,
                                         android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams params) {
            return mClient.onShowFileChooser(WebView.this, Adapters.valueCallback(filePathCallback),
                    new WebChromeClient.FileChooserParams() {
                        @Override
                        public String[] getAcceptTypes() {
                            return params.getAcceptTypes();
                        }

                        @Override
                        public boolean isCaptureEnabled() {
                            return params.isCaptureEnabled();
                        }
                    });
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mClient.onShowCustomView(view, Adapters.customView(callback));
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            mClient.onGeolocationPermissionsShowPrompt(origin, Adapters.geolocation(callback));
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            mClient.onPermissionRequest(Adapters.permission(request));
        }
    }
}
