// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): not served by any registry; the real SDK keeps a
// connection to the MiPush service. Here there is no push service: nothing is delivered and tokens are only kept
// in memory, while the registration calls still work.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/** OPPO (COS) channel of MiPush. */
public class COSPushHelper {
    private static final String TAG = "COSPushHelper";

    private COSPushHelper() {
    }

    public static void onPassThoughMessageCome(Context context, String content) {
        PushHelperSupport.log(TAG, "pass-through message dropped (no MiPush service)");
    }

    /** Turns a maker notification intent into a MiPush one; no maker intent reaches this app here. */
    public static void convertMessage(Intent intent) {
    }
}
