/*
 * Binder-side callback interface through which the player service reports sound-patch ad events to
 * a client in another process: fetching the ad info, buffering, playback start and end, errors and
 * forward videos. Every method throws RemoteException because each call crosses processes and can
 * fail when the client is gone.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

import java.util.List;

/**
 * Sound-patch ad events sent from the player service to a registered client.
 */
public interface IXmAdsEventDispatcher extends IInterface {
    void onStartGetAdsInfo(int playMethod, boolean duringPlay, boolean isPaused) throws RemoteException;

    void onGetAdsInfo(AdvertisList ads) throws RemoteException;

    void onAdsStartBuffering() throws RemoteException;

    void onAdsStopBuffering() throws RemoteException;

    void onStartPlayAds(Advertis ad, int position) throws RemoteException;

    void onCompletePlayAds() throws RemoteException;

    void onError(int what, int extra) throws RemoteException;

    void onGetForwardVideo(List<Advertis> advertis) throws RemoteException;
}
