// Stand-in for the xuid device-identity SDK (com.ximalaya.xuid): its native library and its server are not to be
// had. init keeps the options; no xuid or ticket is ever issued (the app then works without one), and reports are
// only logged.
package com.ximalaya.xuid;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class XUidSDK {
    private static final String TAG = "XUidSDK";
    private static InitOptions options;

    private XUidSDK() {
    }

    public static void init(Context context, InitOptions initOptions) {
        options = initOptions;
    }

    public static XuInfo getXuid(Context context) {
        return new XuInfo();
    }

    public static String getTicket(String attr) {
        return null;
    }

    public static void report(Map<String, String> map) {
        if (options != null && options.logEnabled) {
            Log.d(TAG, "report " + map);
        }
    }
}
