package com.ximalaya.ting.android.xmriskdatacollector.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/**
 * Network address helpers.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** IPv4 address of this device on the current Wi-Fi ("a.b.c.d"), or "" when not on Wi-Fi. */
    public static String getWifiIpAddress() {
        try {
            Context context = XmAppHelper.getApplication();
            if (context == null) {
                return "";
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return "";
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            int ip = info != null ? info.getIpAddress() : 0;
            if (ip == 0) {
                return "";
            }
            // The int holds the address in little-endian byte order.
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        } catch (Exception e) {
            return "";
        }
    }
}
