// Stand-in for Huawei HMS Push (com.huawei.hms): not served by the registry here; the real SDK needs HMS Core on the
// device. Here HMS Core is absent: getting a token fails with "client API invalid" and nothing is delivered.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** HMS status "client API invalid": HMS Core is not there. */
    private static final int ERROR_CLIENT_API_INVALID = 907135003;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(ERROR_CLIENT_API_INVALID, "HMS Core is not available");
    }
}
