/*
 * Reports the connection state through ConnectivityManager's active network. isNetWorkReady uses
 * the context kept in ObjectUploadManager, while getNetworkClass takes the context from its
 * caller.
 */
package com.ximalaya.ting.android.upload.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.upload.ObjectUploadManager;

/** The network state, for the uploader's retries. */
public final class AndroidNetwork {

    /**
     * Returns null when there is no context, no ConnectivityManager or no active network. Callers
     * treat all three the same way.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /** Whether a network is connected (true when it cannot be told). */
    public static boolean isNetWorkReady() {
        // Without a context the check cannot be made, so the uploader goes ahead as if online
        // rather than waiting for ever.
        if (ObjectUploadManager.mContext == null) {
            return true;
        }
        NetworkInfo info = activeNetwork(ObjectUploadManager.mContext);
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkClass(Context context) {
        // A null context gives "none" here, unlike isNetWorkReady.
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wifi is checked before the mobile subtype, so a wifi network never reaches the switch
        // below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Maps the mobile subtype to a generation. For example, NETWORK_TYPE_LTE gives "4g" and
        // HSPAP gives "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                // Any subtype not listed, such as an unknown one, is reported as "mobile".
                return "mobile";
        }
    }
}
