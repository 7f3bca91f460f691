/*
 * Exposes two methods to page JavaScript through a WebView bridge: one decodes URL-encoded JSON
 * arguments and forwards them on the UI thread to the native command bridge as the
 * "util"/"saveTempData" command, and the other hands a WebGL test result straight to X5Util. The
 * container given at construction supplies the last loaded URL and the activity used to reach the
 * UI thread.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.jsinterface;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ximalaya.ting.android.host.util.X5Util;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.JsSdkBridge;
import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;

import java.net.URLDecoder;

import org.json.JSONObject;

// 给webview注入的对象方法
public class JsSdkInterface {
    /**
     * May be null, in which case saveTempData returns without doing anything.
     */
    private IHybridContainer mIHybridContainer;

    public JsSdkInterface(IHybridContainer iHybridContainer) {
        mIHybridContainer = iHybridContainer;
    }

    // 保存缓存数据方法
    @JavascriptInterface
    public void saveTempData(String params, String callbackId) {
        if (mIHybridContainer == null) {
            return;
        }

        JSONObject jo = null;
        try {
            // params must be URL-encoded JSON text. If decoding or parsing throws, jo stays null
            // and the command below is still dispatched with null params.
            String decodeStr = URLDecoder.decode(params, "utf-8");
            jo = new JSONObject(decodeStr);
        } catch (Exception e) {
            Log.w(HybridView.TAG, "read args fail, params: " + params, e);
        }

        // Read on the bridge's calling thread and captured by the runnable below.
        String url = mIHybridContainer.getWebViewLastLoadUrl();
        if (mIHybridContainer.getComp() != null && url != null
                && url.startsWith("file://")) {

        }
        final JSONObject finalParamsJson = jo;
        // Without an activity there is no UI thread to post to, so the call is dropped and
        // callbackId is never answered.
        if (mIHybridContainer.getActivityContext() != null) {
            mIHybridContainer.getActivityContext()
                    .runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            JsCmdArgs args = new JsCmdArgs("util", "saveTempData",
                                    callbackId, finalParamsJson);
                            try {
                                JsSdkBridge.instance()
                                        .callNative(mIHybridContainer, url, args);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
        }
    }

    @JavascriptInterface
    public void onWebGlTestResult(boolean result) {
        X5Util.onWebGlTestResult(result);
    }
}
