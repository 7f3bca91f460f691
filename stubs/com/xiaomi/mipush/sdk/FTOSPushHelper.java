// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): not served by any registry; the real SDK keeps a
// connection to the MiPush service. Here there is no push service: nothing is delivered and tokens are only kept
// in memory, while the registration calls still work.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Map;

/** vivo (FTOS) channel of MiPush. Tokens are kept but not synced anywhere. */
public class FTOSPushHelper {
    private static final String TAG = "FTOSPushHelper";
    private static volatile boolean sNeedRegister;
    private static volatile String sToken;

    private FTOSPushHelper() {
    }

    public static boolean hasNetwork(Context context) {
        return PushHelperSupport.hasNetwork(context);
    }

    public static void setNeedRegister(boolean need) {
        sNeedRegister = need;
    }

    public static void uploadToken(Context context, String token) {
        sToken = token;
        PushHelperSupport.log(TAG, "vivo token kept, not uploaded (no MiPush service)");
    }

    public static void notifyFTOSNotificationClicked(Context context, Map<String, String> params) {
        PushHelperSupport.log(TAG, "notification click dropped (no MiPush service)");
    }
}
