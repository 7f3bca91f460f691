package com.ximalaya.ting.android.live.common.lib.utils.monitor;

/**
 * The page told by PhoneCallNetworkAndHeadSetStateMonitor about phone calls, headsets and the
 * network.
 */
public interface IPhoneCallNetworkAndHeadSetStateMonitor {

    /** A call starts or is ringing (true), or is over (false). */
    void onPhoneCallState(boolean isCalling);

    /** A headset (wired or Bluetooth) is plugged in (true) or removed (false). */
    void onHeadSetPlug(boolean isPlugged);

    /**
     * The network changed: isConnected is false only without any network; isWifi tells Wi-Fi
     * from a mobile network.
     */
    void onNetWorkChange(boolean isConnected, boolean isWifi);
}
