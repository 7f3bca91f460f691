package com.ximalaya.ting.android.opensdk.player.service;

import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.SkipHeadTailModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * The player's way to the app's business side (see IXmCommonBusinessHandle). Calls may fail
 * with a RemoteException when the app side is gone.
 */
public interface IXmCommonBusinessDispatcher {
    boolean userIsVip() throws RemoteException;

    boolean isPlayFragmentForeground() throws RemoteException;

    String getDownloadPlayPath(Track track) throws RemoteException;

    /** Whether the track's download is in the old (.xm) format. */
    boolean isOldTrackDownload(Track track) throws RemoteException;

    void callForTraceMarkPoint(int key, String value) throws RemoteException;

    void callForShowUniversalPaymentActionDialog(Track track) throws RemoteException;

    boolean isPlayingFreeListenAd() throws RemoteException;

    boolean isPlayingVideoAd() throws RemoteException;

    void notifyFreeListenTimeOut() throws RemoteException;

    void onHightPlusNoAuthorized(Track track) throws RemoteException;

    void onSkipHeadTailModelFetched(SkipHeadTailModel model) throws RemoteException;

    void deleteLastUnCompleteToListen(boolean deleteCurrent, long trackId) throws RemoteException;
}
