package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.host.manager.bundleframework.download.BundleDownloadManager;

/**
 * Follows the network for the bundle downloads: on Wi-Fi the paused downloads go on, on mobile
 * data the downloads that may not use it pause.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver sReceiver;

    public static synchronized void register(Context context) {
        if (context == null || sReceiver != null) {
            return;
        }
        sReceiver = new NetworkStateReceiver();
        context.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            BundleDownloadManager.getInstance().resumeDownloadBundle();
        } else {
            BundleDownloadManager.getInstance().onPauseDownloadBundle();
        }
    }
}
