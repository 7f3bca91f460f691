/*
 * Wraps a WebView that hosts the captcha page and turns its outcome into WebVerifyCallback calls.
 * setupView must run before loadUrl: it stores the view, applies its settings and installs the
 * inner client. That client catches navigations to the result prefix and main-frame load errors.
 * Before each loadUrl, and on API 21 and up for every intercepted resource request, the cookie
 * string given to setCookies(String) is written into CookieManager, but only for URLs on the
 * cookie domain or its subdomains. destroy detaches the view, tears it down and clears the
 * reference.
 */
package com.ximalaya.ting.android.tool.risk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class RiskVerifyWebView {

    /**
     * Null until setupView runs and again after destroy. loadUrl dereferences it directly.
     */
    private WebView mWebView;
    /**
     * A semicolon-separated cookie string. Each piece is written as its own cookie.
     */
    private String cookies;
    /**
     * May be null, and every call site checks for that.
     */
    private WebVerifyCallback mWebVerifyCallback;

    public void setWebVerifyCallback(WebVerifyCallback callback) {
        this.mWebVerifyCallback = callback;
    }

    public interface WebVerifyCallback {
        void onSuccess(String token);
        void onFail(String error);
    }

    @SuppressLint("JavascriptInterface")
    public void setupView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mWebView = webView;
        // The view is stored before its settings are applied, so loadUrl and destroy can use it.
        setupWebSettings(webView);
    }

    private void setupWebSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 禁止读取本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             * 在Android中打开chrome://inspect，打开“Discover USB Devices”复选框，找到需要进行网页调试的WebView，
             * 点击"inspect"打开调试页面
             */
            boolean isDebug = false;
            // Remote debugging follows the config's isDebug flag and stays off when the manager
            // has not been initialized.
            if (RiskVerifyManager.getInstance().getRiskVerifyConfig() != null) {
                isDebug = RiskVerifyManager.getInstance().getRiskVerifyConfig().isDebug;
            }
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }

        // 滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 移除js接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        //在5.0开启混合模式,允许加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http resources inside an https page on API 21 and up.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Installed last, after every setting has been applied.
        webView.setWebViewClient(new RiskVerifyWebViewClient());
    }

    /**
     * Detaches the view from its parent, loads a blank page, clears its listeners and then
     * destroys it. Exceptions are printed, and the reference is cleared either way.
     */
    public void destroy() {
        if (mWebView != null) {
            try {
                if (mWebView.getParent() != null) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.loadUrl("about:blank");
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.setDownloadListener(null);
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mWebView = null;
    }


    /**
     * A null or empty URL is ignored. Cookies are written before loading so that the first request
     * already carries them.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            setCookies(mWebView.getContext(), url);
            mWebView.loadUrl(url);
        }
    }


    private class RiskVerifyWebViewClient extends WebViewClient {
        @SuppressLint("RestrictedApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            //使用高版本shouldInterceptRequest做拦截并添加cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setCookies(view.getContext(), url);
            }
            return null;
        }

        @SuppressLint("RestrictedApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A redirect to the result prefix ends the check. With code "0" it calls onSuccess
            // with the token, which is null if absent, so "<prefix>?code=0&token=t" gives
            // onSuccess("t"). Any other code, or none, calls onFail. Returning true stops the
            // WebView from navigating to that URL.
            if (url != null && url.startsWith(RiskVerifyUrlConstants.OVERRIDE_URL_SCHEME)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String code = uri.getQueryParameter("code");
                    String token = uri.getQueryParameter("token");
                    if ("0".equals(code)) {
                        if (mWebVerifyCallback != null) {
                            mWebVerifyCallback.onSuccess(token);
                        }
                    } else {
                        if (mWebVerifyCallback != null) {
                            mWebVerifyCallback.onFail("验证失败");
                        }
                    }
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 24 overload passes the URL string to the overload above, so both paths share
            // the same handling.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older callback reports only below API 23. From API 23 the request-based
            // overload below does the reporting instead.
            if (mWebVerifyCallback != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mWebVerifyCallback.onFail("操作失败");
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame errors fail the check, and errors in sub-resources are ignored.
            if (mWebVerifyCallback != null && request.isForMainFrame()) {
                mWebVerifyCallback.onFail("操作失败");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Must be called before loadUrl for the cookies to be written on the first load.
     */
    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    /**
     * Writes each stored cookie for the URL's host with path "/". Nothing is written if no cookies
     * are set or the host is outside the cookie domain. Existing session cookies are removed
     * first. For cookies "k1=v1;k2=v2" on host h, it sets "k1=v1;domain=h;path=/;" and
     * "k2=v2;domain=h;path=/;".
     */
    private void setCookies(Context context, String url){
        String cookies = this.cookies;
        if (TextUtils.isEmpty(cookies)){
            return;
        }
        if (!isCookieDomainUrl(url)) {
            return;
        }
        // CookieSyncManager must be created below API 21 before CookieManager is used and before
        // sync is called.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            cookieManager.removeSessionCookie();
        }else{
            cookieManager.removeSessionCookies(null);
        }
        String path = "path=/";
        String host = getHost(url);
        String cookieValue = ";domain=" + host + ";" + path + ";";
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieStrings = cookies.split(";");
            for (String cookieString : cookieStrings) {
                if (!TextUtils.isEmpty(cookieString)) {
                    cookieManager.setCookie(url, cookieString+cookieValue);
                }
            }
        }

        // Persists the cookies, using CookieSyncManager below API 21 and flush from API 21.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }else {
            cookieManager.flush();
        }
    }

    /**
     * Matches case-insensitively after dropping the domain's leading dot. A host passes if it
     * equals the bare domain or ends with a dot followed by it, so a host that merely ends with
     * the same letters without that dot fails. Empty or malformed URLs fail.
     */
    private static boolean isCookieDomainUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = new URL(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            String domain = RiskVerifyUrlConstants.DEFAULT_DOMAIN.toLowerCase(Locale.ROOT);
            String bareDomain = domain.startsWith(".") ? domain.substring(1) : domain;
            return host.equals(bareDomain) || host.endsWith("." + bareDomain);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Falls back to DEFAULT_DOMAIN when the URL is malformed or has an empty host.
     */
    public static String getHost(String url) {
        String defaultHost = RiskVerifyUrlConstants.DEFAULT_DOMAIN;
        try {
            String host = new URL(url).getHost();
            if (TextUtils.isEmpty(host)) {
                host = defaultHost;
            }
            return host;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return defaultHost;
    }
}
