package com.ximalaya.ting.android.live.common.lib.utils.monitor;

/**
 * A watcher of phone-call and headset state; it listens only between registerReceiver and
 * unregisterReceiver.
 */
public interface IPhoneCallNetworkAndHeadSetStateObserver {

    void registerReceiver();

    void unregisterReceiver();
}
