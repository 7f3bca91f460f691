package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.opensdk.player.statistic.TrafficStatisticManager;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Network changes seen by the player process (registered by TrafficStatisticManager): mobile
 * traffic is counted while the device is on the mobile network, so a change onto it opens a
 * traffic interval and a change off it closes one.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "PlayerNetWorkChangeReceiver";

    /** Whether the last seen network was the mobile one. */
    public static volatile boolean isMobileType = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        boolean mobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            mobile = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "onReceive mobile=" + mobile + " was=" + isMobileType);
        if (mobile == isMobileType) {
            return;
        }
        isMobileType = mobile;
        if (mobile) {
            TrafficStatisticManager.getInstance().startTrafficStatistic();
        } else {
            TrafficStatisticManager.getInstance().endTrafficStatistic();
        }
    }
}
