/*
 * Declares the callbacks the player service calls on each registered client: start, pause and
 * stop; preparation and track switch; buffering and progress; play-URL request results; audition
 * end; errors; and video rendering, size and rotation. Objects of this type are what IXmPlayer's
 * registePlayerListener and unregistePlayerListener take.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Player events sent from the player service to a registered client (SendPlayStaticManager
 * broadcasts them). Booleans of onChildAiTimbreUrlGet travel as 1/0 ints.
 */
public interface IXmPlayerEventDispatcher extends IInterface {
    void onPlayStart() throws RemoteException;

    void onPlayPause() throws RemoteException;

    void onPlayStop() throws RemoteException;

    void onSoundPlayComplete() throws RemoteException;

    void onSoundPrepared() throws RemoteException;

    /**
     * Both sides of the switch arrive as Track. IXmSimplePlayerStatusListener's version of this
     * callback takes PlayableModel instead.
     */
    void onSoundSwitch(Track lastTrack, Track curTrack) throws RemoteException;

    void onBufferingStart() throws RemoteException;

    void onBufferingStop() throws RemoteException;

    void onBufferProgress(int percent) throws RemoteException;

    /**
     * Position and duration both arrive as int.
     */
    void onPlayProgress(int currPos, int duration) throws RemoteException;

    /**
     * This onError returns nothing, unlike the boolean onError of IXmSimplePlayerStatusListener,
     * so a client cannot send a result back through this callback.
     */
    void onError(XmPlayerException exception) throws RemoteException;

    void onRequestPlayUrlBegin() throws RemoteException;

    void onRequestPlayUrlSuccess() throws RemoteException;

    void onRequestPlayUrlError(int code, String message) throws RemoteException;

    void onAudioAuditionOver(Track track) throws RemoteException;

    void onRenderingStart() throws RemoteException;

    void onChildAiTimbreUrlGet(int isFitModelForXLive, int canUse, String url) throws RemoteException;

    void onVideoSizeChanged(int width, int height) throws RemoteException;

    void onRotationChanged(int rotationAngle) throws RemoteException;
}
