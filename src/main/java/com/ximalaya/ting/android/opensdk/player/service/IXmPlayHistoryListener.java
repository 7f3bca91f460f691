package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Play history events sent from the player service to a registered client.
 */
public interface IXmPlayHistoryListener extends IInterface {
    void onPlayHistoryChanged() throws RemoteException;

    void onPlayHistoryInited() throws RemoteException;
}
