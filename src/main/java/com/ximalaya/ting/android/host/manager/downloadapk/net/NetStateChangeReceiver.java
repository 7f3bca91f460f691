/*
 * Keeps one connectivity receiver on the application context and fans each connectivity broadcast
 * out to a static list of observers. registerReceiver and unRegisterReceiver guard that single
 * receiver under the class lock, while observers may join or leave the list at any time. onReceive
 * reads the current network type once and gives each observer either a disconnect or the new type.
 */
package com.ximalaya.ting.android.host.manager.downloadapk.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes (registered once, at run time) and tells the registered observers
 * whether the network is gone or which type it now is.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so onReceive iterates a snapshot and an observer that unregisters from inside
     * its callback does not disturb the loop.
     */
    private static final List<NetStateChangeObserver> sObservers = new CopyOnWriteArrayList<>();
    private static NetStateChangeReceiver sReceiver;

    public static synchronized void registerReceiver(Context context) {
        if (context == null || sReceiver != null) {
            return;
        }
        sReceiver = new NetStateChangeReceiver();
        // Registering on the application context keeps the registration from being tied to the
        // calling activity.
        context.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unRegisterReceiver(Context context) {
        if (context == null || sReceiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        // Cleared even when unregistering threw, so a later registerReceiver can register a fresh
        // receiver.
        sReceiver = null;
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        sObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(context, true);
        for (NetStateChangeObserver observer : sObservers) {
            if (type == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
