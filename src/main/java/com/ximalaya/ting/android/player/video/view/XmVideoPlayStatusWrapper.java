/*
 * Adapts the video player SDK's status callbacks to the app's own listener interface by forwarding
 * each event, with its id and every argument in the same order, to the single listener given at
 * construction.
 */
package com.ximalaya.ting.android.player.video.view;

import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.xmplaysdk.video.player.IVideoPlayStatusListener;

public class XmVideoPlayStatusWrapper implements IVideoPlayStatusListener {

    /**
     * Set once in the constructor and never checked, so a null listener makes every callback throw
     * NullPointerException.
     */
    private IXmVideoPlayStatusListener mXmListener;

    public XmVideoPlayStatusWrapper(IXmVideoPlayStatusListener listener) {
        mXmListener = listener;
    }

    @Override
    public void onStart(String id) {
        mXmListener.onStart(id);
    }

    @Override
    public void onPause(String id, long position, long duration) {
        mXmListener.onPause(id,position,duration);
    }

    @Override
    public void onStop(String id, long position, long duration) {
        mXmListener.onStop(id,position,duration);
    }

    @Override
    public void onComplete(String id, long duration) {
        mXmListener.onComplete(id,duration);
    }

    @Override
    public void onLoopComplete(String id, long loopCount) {
        // The loop count passes through as received; this wrapper keeps no count of its own.
        mXmListener.onLoopComplete(id,loopCount);
    }

    @Override
    public void onError(String id, long currentPostion, long errorCode) {
        // The error code reaches the listener as the raw long from the SDK, with no mapping.
        mXmListener.onError(id,currentPostion,errorCode);
    }

    @Override
    public void onProgress(String id, long currentPosition, long duration) {
        mXmListener.onProgress(id,currentPosition,duration);
    }

    @Override
    public void onRenderingStart(String id, long currentPosition) {
        mXmListener.onRenderingStart(id,currentPosition);
    }

    @Override
    public void onBlockingStart(String id) {
        mXmListener.onBlockingStart(id);
    }

    @Override
    public void onBlockingEnd(String id) {
        mXmListener.onBlockingEnd(id);
    }
}
