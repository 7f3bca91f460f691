package com.ximalaya.ting.android.opensdk.httputil;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * The data center (IDC) gateway the server told the app to use (x-idc-gw response header), and
 * when that header was last seen or last missing.
 */
public class IdcManager {
    private static final String TAG = "IdcManager";

    private static volatile String sIdc;
    private static volatile long sLastIdcTime;
    private static volatile long sLastNoIdcTime;

    /** The server named an IDC to switch to. */
    public static void idcSwitch(String idc) {
        if (TextUtils.isEmpty(idc) || idc.equals(sIdc)) {
            return;
        }
        Logger.i(TAG, "idc switch " + sIdc + " -> " + idc);
        sIdc = idc;
    }

    /** A response carried the IDC header. */
    public static void getIdcStringTime() {
        sLastIdcTime = SystemClock.elapsedRealtime();
    }

    /** A response of the main process carried no IDC header. */
    public static void noIdcStringTime() {
        sLastNoIdcTime = SystemClock.elapsedRealtime();
    }
}
