package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * Play list data sent from the player service to a client: a loaded page, a load error, or a
 * change of the list.
 */
public interface IXmDataCallback extends IInterface {
    void onDataReady(List<Track> list, boolean hasMore, boolean isCache) throws RemoteException;

    void onError(int code, String message, boolean retryable) throws RemoteException;

    void onListChange() throws RemoteException;
}
