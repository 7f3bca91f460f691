// Stand-in for the Tencent X5 (TBS) WebView SDK: the real SDK is not served by any registry and downloads a native
// browser core at run time. This stand-in maps X5 types onto the system android.webkit WebView.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager sys() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        sys().setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        sys().setAcceptThirdPartyCookies(webView.getSystemWebView(), accept);
    }

    public void setCookie(String url, String value) {
        sys().setCookie(url, value);
    }

    public String getCookie(String url) {
        return sys().getCookie(url);
    }

    public void removeAllCookie() {
        sys().removeAllCookies(null);
    }

    public void removeSessionCookie() {
        sys().removeSessionCookies(null);
    }

    /** The system WebView drops expired cookies by itself. */
    public void removeExpiredCookie() {
    }

    public void flush() {
        sys().flush();
    }
}
