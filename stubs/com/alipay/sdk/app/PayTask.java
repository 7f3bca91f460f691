// Stand-in for the Alipay SDK (com.alipay.sdk.app): not served by any registry; the real SDK pays through the Alipay
// app or its remote web flow. Here nothing is paid or authorised: each call returns a result map with a failed status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay status "order payment failed". */
    static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Not paid: resultStatus 4000, empty result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return failed();
    }

    static Map<String, String> failed() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
