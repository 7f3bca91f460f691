package com.calvotix.ting.android.host.listener;

/**
 * Single-method callback invoked to go to the listen destination.
 */
public interface IGotoListen {
    void gotoListen();
}
