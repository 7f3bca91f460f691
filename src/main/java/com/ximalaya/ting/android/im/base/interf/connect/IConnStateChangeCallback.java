package com.ximalaya.ting.android.im.base.interf.connect;

/**
 * Told on every connection state change (ImConnectionState codes) with a description.
 */
public interface IConnStateChangeCallback {

    void onConnStateChanged(int newState, String stateMsg);
}
