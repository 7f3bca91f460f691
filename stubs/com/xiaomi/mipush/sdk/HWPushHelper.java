// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): not served by any registry; the real SDK keeps a
// connection to the MiPush service. Here there is no push service: nothing is delivered and tokens are only kept
// in memory, while the registration calls still work.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Huawei (HMS) channel of MiPush. Tokens are kept but not synced anywhere. */
public class HWPushHelper {
    private static final String TAG = "HWPushHelper";
    private static volatile boolean sNeedConnect;
    private static volatile String sToken;

    private HWPushHelper() {
    }

    public static boolean hasNetwork(Context context) {
        return PushHelperSupport.hasNetwork(context);
    }

    public static void setNeedConnect(boolean need) {
        sNeedConnect = need;
    }

    /** Whether the HMS token has been synced to the MiPush service; it never is here. */
    public static boolean isHmsTokenSynced(Context context) {
        return false;
    }

    public static void uploadToken(Context context, String token) {
        sToken = token;
        PushHelperSupport.log(TAG, "hms token kept, not uploaded (no MiPush service)");
    }

    public static void reportError(String error, int code) {
        PushHelperSupport.log(TAG, "error " + error + " " + code);
    }

    public static void notifyHmsPassThoughMessageArrived(Context context, String content) {
        PushHelperSupport.log(TAG, "pass-through message dropped (no MiPush service)");
    }
}
