package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told how the timed stop ("stop after N minutes / N tracks") goes: time or tracks left, the stop,
 * and its cancel. The type is the kind of plan set.
 */
public interface IXmPlanTerminateListener extends IInterface {
    void onTimeout(int type) throws RemoteException;

    void onLeftTimeChanged(int leftTime, int type) throws RemoteException;

    default void onLeftSeriesChanged(int series, int type) throws RemoteException {
    }

    void onCancel() throws RemoteException;
}
