// Stand-in for the Alibaba RPVerify identity-verification SDK: not served by any registry; the real SDK runs face
// liveness checks against a remote service. Here verification is unavailable and every attempt ends not verified.
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {
    private RPVerify() {
    }

    /** The verification service is not available: false. */
    public static boolean init(Context context) {
        return false;
    }

    public static void start(Context context, String token, RPEventListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onFinish(RPResult.AUDIT_NOT, "-1", "identity verification is not available");
        }
    }
}
