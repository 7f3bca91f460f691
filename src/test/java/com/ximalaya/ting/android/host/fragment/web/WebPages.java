package com.ximalaya.ting.android.host.fragment.web;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.hybridview.HybridView;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser engine's side of the app's web pages, for the web tests (Robolectric's web view records what it is
 * told and loads nothing): loads the page the web view was given from the server stand-in and reports it to the
 * web view's clients, and makes the calls a page makes through the bridge script the container injects.
 */
public final class WebPages {

    private WebPages() {
    }

    /** Robolectric's web view, which also tells the title of the page {@link #load} loaded, as a browser does. */
    @Implements(android.webkit.WebView.class)
    public static class LoadedPage extends ShadowWebView {
        String title;

        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? title : super.getTitle();
        }
    }

    static LoadedPage engine(HybridView page) {
        return Shadow.extract(page.getWebView().getView());
    }

    /** The url the page's web view was told to load, null before. */
    public static String loadedUrl(HybridView page) {
        return page == null || page.getWebView() == null ? null : engine(page).getLastLoadedUrl();
    }

    /**
     * Loads the url the web view was given: reports the page's start, asks the web view's client for the page first
     * (a browser's shouldInterceptRequest), else fetches it (from the server stand-in, which answers for every host,
     * as the app's own requests are sent to it), and reports its title and end. True when the client answered it.
     */
    public static boolean load(HybridView page) throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) page.getWebView().getView();
        String url = loadedUrl(page);
        Uri uri = Uri.parse(url);
        engine(page).getWebViewClient().onPageStarted(view, url, null);
        WebResourceResponse answer = engine(page).getWebViewClient().shouldInterceptRequest(view, request(uri));
        InputStream in;
        if (answer != null) {
            in = answer.getData();
        } else {
            HttpURLConnection http = (HttpURLConnection) new URL(DevServer.url() + uri.getEncodedPath()).openConnection();
            http.setRequestProperty("X-Original-Host", uri.getHost());
            in = http.getInputStream();
        }
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        engine(page).title = title.group(1);
        engine(page).getWebChromeClient().onReceivedTitle(view, title.group(1));
        engine(page).getWebViewClient().onPageFinished(view, url);
        AppSession.idleUntil(() -> false);
        return answer != null;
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

    private static int sCallbacks;

    /** A call of the page through the bridge script the container injects (YA.call: a prompt); its callback id. */
    public static String prompt(HybridView page, String provider, String action, String params) throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) page.getWebView().getView();
        String callbackId = "cb" + (++sCallbacks);
        String message = "__xmjsbridge__" + new JSONObject().put("provider", provider).put("action", action)
                .put("params", new JSONObject(params)).put("callbackId", callbackId);
        engine(page).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "",
                new android.webkit.JsPromptResult(result -> { }));
        return callbackId;
    }

    /** A call of the page, and the answer its callback gets (the script the container runs in the page). */
    public static JSONObject call(HybridView page, String provider, String action, String params) throws Exception {
        String prefix = "window.YA&&window.YA._callback&&window.YA._callback(\""
                + prompt(page, provider, action, params) + "\",";
        assertTrue(AppSession.idleUntil(() -> String.valueOf(engine(page).getLastEvaluatedJavascript()).startsWith(prefix)));
        String js = engine(page).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }
}
