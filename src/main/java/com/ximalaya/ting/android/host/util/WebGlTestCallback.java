/*
 * Receives a WebGL test result from page script, saves it as 1 or -1 under key_support_web_gl in
 * encrypted MMKV storage, and forwards the same boolean to an optional callback.
 */
package com.ximalaya.ting.android.host.util;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class WebGlTestCallback {

    long time;
    ValueCallback<Boolean> callback;

    public WebGlTestCallback() {
        this(null);
    }

    public WebGlTestCallback(ValueCallback<Boolean> callback) {
        this.callback = callback;
        this.time = System.currentTimeMillis();
    }

    @JavascriptInterface
    public void onWebGlTestResult(Object isOk) {
        Logger.d("lhg", "value:" + isOk);
        Logger.d("lhg", "time:" + (System.currentTimeMillis() - time));
        // Only nullness is tested: any non-null value, whatever it holds, is saved as 1.
        boolean ret = isOk != null;
        MMKVUtil.getEncryptedInstance().saveInt("key_support_web_gl", ret ? 1 : -1);
        if (callback != null) {
            callback.onReceiveValue(ret);
        }
    }
}
