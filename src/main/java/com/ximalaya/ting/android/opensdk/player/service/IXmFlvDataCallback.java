package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * FLV stream data (tags and the meta data) sent from the player service to a client; the same
 * data as {@link com.ximalaya.ting.android.opensdk.player.flv.IFlvDataOutput}.
 */
public interface IXmFlvDataCallback extends IInterface {
    void metaDataInfoOutput(int width, int height, double duration, double framerate) throws RemoteException;

    void dataOutput(int type, byte[] data, long ts) throws RemoteException;
}
