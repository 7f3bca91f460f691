package com.ximalaya.ting.android.hybridview;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

/**
 * The JS-SDK part of a web chrome client: takes the bridge's prompt calls.
 */
public class JsSdkWebChromeClient {

    private final IJsSdkContainer mContainer;

    public JsSdkWebChromeClient(IJsSdkContainer container) {
        mContainer = container;
    }

    /**
     * @return true when the prompt was a bridge call (it is then answered)
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String pageUrl = view != null && view.getUrl() != null ? view.getUrl() : url;
        String answer = JsSdkBridge.instance().handlePrompt(mContainer, pageUrl, message);
        if (answer == null) {
            return false;
        }
        if (result != null) {
            result.confirm(answer);
        }
        return true;
    }
}
