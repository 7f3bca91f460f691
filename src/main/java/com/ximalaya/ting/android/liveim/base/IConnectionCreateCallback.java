/*
 * Tells a waiting object when the chat connection manager becomes available.
 */
package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.lib.connmanager.IChatConnectManager;

public interface IConnectionCreateCallback {
    void onConnectionCreate(IChatConnectManager manager);
}
