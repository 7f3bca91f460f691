// Stand-in for the Umeng analytics SDK (com.umeng.*): not served by any registry; the real SDK uploads usage events to
// a remote service. Here nothing is collected or sent; with logging enabled the calls are written to the log.
package com.umeng.analytics;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        log("page collection mode " + mode);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onProfileSignIn(String userId) {
        log("profile sign in");
    }

    private static void log(String msg) {
        if (UMConfigure.isLogEnabled()) {
            Log.d(TAG, msg);
        }
    }
}
