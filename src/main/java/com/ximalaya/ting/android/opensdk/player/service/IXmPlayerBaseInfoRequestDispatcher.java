package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;

/**
 * Result of the track base-info request, sent from the player service to a registered client.
 */
public interface IXmPlayerBaseInfoRequestDispatcher extends IInterface {
    void onTrackBaseInfoBackSuccess(Track track) throws RemoteException;

    void onTrackBaseInfoBackError(BaseInfoOnErrorModel model) throws RemoteException;
}
