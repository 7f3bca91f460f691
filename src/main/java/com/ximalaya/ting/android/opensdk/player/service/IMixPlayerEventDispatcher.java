package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Mix player events sent from the player service to a registered client; the same events as
 * {@link IMixPlayerStatusListener}.
 */
public interface IMixPlayerEventDispatcher extends IInterface {
    void onMixStart() throws RemoteException;

    void onMixPause() throws RemoteException;

    void onMixStop() throws RemoteException;

    void onMixComplete() throws RemoteException;

    void onMixSoundComplete(double key) throws RemoteException;

    void onMixProgressUpdate(int progress) throws RemoteException;

    void onMixError(String source, int what, String msg) throws RemoteException;

    void onMixStatusChanged(double key, boolean isPlaying, String state, long position) throws RemoteException;

    void notifyMixProgressChanged(double key, int position, int duration) throws RemoteException;

    void onMixTrackCleared() throws RemoteException;
}
