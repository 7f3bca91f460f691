package com.ximalaya.android.resource.offline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils2 {
    /** No connection. */
    public static final int TYPE_NONE = -1;
    /** Wi-Fi (or another unmetered, non-mobile connection). */
    public static final int TYPE_WIFI = 1;
    /** Mobile data. */
    public static final int TYPE_MOBILE = 2;

    private NetworkUtils2() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * TYPE_WIFI (1) for Wi-Fi and other non-mobile connections, TYPE_MOBILE for mobile data,
     * TYPE_NONE when not connected.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }
}
