// Stand-in for the Honor push SDK (com.hihonor.push.sdk): not served by any registry; the real SDK needs the Honor
// system push service. Here none is present: requests fail and no message arrives.
package com.hihonor.push.sdk;

import java.util.List;

public class HonorPushClient {
    /** Error "push service not available". */
    private static final int ERROR_SERVICE_NOT_AVAILABLE = 8001000;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void getUnReadMessageBox(HonorPushCallback<List<HonorPushDataMsg>> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_NOT_AVAILABLE, "Honor push service is not available");
        }
    }
}
