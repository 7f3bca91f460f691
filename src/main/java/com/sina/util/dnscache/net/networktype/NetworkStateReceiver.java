package com.sina.util.dnscache.net.networktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sina.util.dnscache.DNSCache;

/** Clears the DNS cache when the network changes, as addresses may differ on the new network. */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DNSCache.getInstance().clear();
    }
}
