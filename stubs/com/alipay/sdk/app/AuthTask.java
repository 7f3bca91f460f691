// Stand-in for the Alipay SDK (com.alipay.sdk.app): not served by any registry; the real SDK pays through the Alipay
// app or its remote web flow. Here nothing is paid or authorised: each call returns a result map with a failed status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Not authorised: resultStatus 4000, empty result. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.failed();
    }
}
