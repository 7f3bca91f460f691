package com.ximalaya.ting.android.hybridview.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * Web view helpers.
 */
public class WebUtils {

    /**
     * Runs script in the page of the web view (on the main thread). A leading "javascript:" is
     * dropped; the script is evaluated as it is (no url decoding).
     */
    public static void loadJavasctiptCode(final WebView webView, String code) {
        if (webView == null || TextUtils.isEmpty(code)) {
            return;
        }
        final String js = code.startsWith("javascript:") ? code.substring("javascript:".length()) : code;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        }
    }
}
