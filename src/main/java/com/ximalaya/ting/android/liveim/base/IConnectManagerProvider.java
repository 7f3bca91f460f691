/*
 * Gives access to the chat connection manager in use, which may be null.
 */
package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.lib.connmanager.IChatConnectManager;

public interface IConnectManagerProvider {
    IChatConnectManager getConnectManager();
}
