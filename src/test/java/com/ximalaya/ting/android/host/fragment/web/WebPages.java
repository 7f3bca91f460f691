package com.ximalaya.ting.android.host.fragment.web;

import static org.junit.Assert.assertTrue;

import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.chitchat.start.ShadowWebViewBrowser;
import com.ximalaya.ting.android.hybridview.HybridView;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;

/**
 * The page's side of the app's web pages, for the web tests: the page the web view loaded (the start's browser
 * stand-in, ShadowWebViewBrowser, loads it), and the calls a page makes through the bridge script the container
 * injects (no script runs in the stand-in).
 */
public final class WebPages {

    private WebPages() {
    }

    static ShadowWebViewBrowser engine(HybridView page) {
        return Shadow.extract(page.getWebView().getView());
    }

    /** The url the page's web view was told to load, null before. */
    public static String loadedUrl(HybridView page) {
        return page == null || page.getWebView() == null ? null : engine(page).getLastLoadedUrl();
    }

    /** Whether the page the web view loaded was answered by its client (an offline bundle), not the network. */
    public static boolean answeredByClient(HybridView page) {
        return engine(page).answeredByClient();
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
