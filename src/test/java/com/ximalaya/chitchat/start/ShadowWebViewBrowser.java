package com.ximalaya.chitchat.start;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ximalaya.chitchat.devserver.DevServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the browser engine behind the system android.webkit.WebView (and so behind the X5 stand-in in
 * stubs/com/tencent/smtt, which builds on it): Robolectric's web view records what it is told and loads nothing. An
 * http(s) url the app tells it to load (loadUrl) is loaded as a browser does, after the call on the main thread: the
 * page's start goes to the web view's client, the client is asked for the page first (shouldInterceptRequest, where
 * the app answers from its offline bundles), else the page is fetched from the server stand-in (which answers for
 * every host, as the app's own requests are sent to it); its title goes to the chrome client (and getTitle), then
 * its end to the client. No script runs (a javascript: url given to loadUrl is no page). Named in robolectric.properties, for the start command and the tests.
 */
@Implements(WebView.class)
public class ShadowWebViewBrowser extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");

    private String loading;
    private String title;
    private boolean fromClient;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            // a script url runs in the page shown and leaves its url as it is; no script runs here
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            loading = url;
            title = null;
            new Handler(Looper.getMainLooper()).post(() -> load(url));
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }

    /** Whether the last page loaded was answered by the web view's client (an offline bundle), not the network. */
    public boolean answeredByClient() {
        return fromClient;
    }

    private void load(String url) {
        if (!url.equals(loading) || wasDestroyCalled()) {
            return;
        }
        WebView view = (WebView) realView;
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        Uri uri = Uri.parse(url);
        client.onPageStarted(view, url, null);
        WebResourceResponse answer = client.shouldInterceptRequest(view, request(uri));
        fromClient = answer != null && answer.getData() != null;
        String html = "";
        try (InputStream in = fromClient ? answer.getData() : fetch(uri)) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
        System.out.println("[browser] " + url + (fromClient ? ": answered by the page's client" : ": fetched"));
        Matcher found = TITLE.matcher(html);
        if (found.find()) {
            title = found.group(1);
            WebChromeClient chrome = getWebChromeClient();
            if (chrome != null) {
                chrome.onReceivedTitle(view, title);
            }
        }
        client.onPageFinished(view, url);
    }

    /** The page from the server stand-in, for the host the url names. */
    private static InputStream fetch(Uri uri) throws IOException {
        String query = uri.getEncodedQuery();
        HttpURLConnection http = (HttpURLConnection) new URL(DevServer.url() + uri.getEncodedPath()
                + (query != null ? "?" + query : "")).openConnection();
        http.setRequestProperty("X-Original-Host", uri.getHost());
        return http.getInputStream();
    }

    /** The browser's request for a page (a top-level GET). */
    private static WebResourceRequest request(Uri uri) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return uri;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
