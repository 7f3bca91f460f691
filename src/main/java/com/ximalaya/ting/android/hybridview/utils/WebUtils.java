package com.ximalaya.ting.android.hybridview.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * Web view helpers.
 */
public class WebUtils {

    /** Runs script in the page of the web view (on the main thread). */
    public static void loadJavasctiptCode(final WebView webView, String code) {
        if (webView == null || TextUtils.isEmpty(code)) {
            return;
        }
        final String js = code.startsWith("javascript:") ? code : "javascript:" + code;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }
}
