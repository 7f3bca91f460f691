package com.ximalaya.ting.android.host.manager.downloadapk.net;

import com.ximalaya.ting.android.xmutil.NetworkType;

/** Hears the network going away and coming back (with its type). */
public interface NetStateChangeObserver {
    void onNetDisconnected();

    void onNetConnected(NetworkType.NetWorkType networkType);
}
