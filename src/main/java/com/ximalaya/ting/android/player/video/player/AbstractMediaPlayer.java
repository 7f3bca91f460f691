/*
 * Keeps one listener slot per player event and passes each event on to it. Subclasses report
 * events only through the protected notifyOn* methods, which name this object as the player. The
 * setters are final, so a subclass cannot hook them. Setting a listener replaces the one before
 * it, null clears it, and resetListeners empties every slot at once.
 */
package com.ximalaya.ting.android.player.video.player;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Base of the video players: keeps the listeners and tells them through the notifyOn* methods.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Drops every listener (on release). */
    public void resetListeners() {
        // After this, every notifyOn* call does nothing, and the error and info ones return false.
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    protected final void notifyOnPrepared() {
        // The field is read once into a local, so a resetListeners call between the null check and
        // the call cannot turn it into null; every notify method below follows the same pattern.
        OnPreparedListener l = mOnPreparedListener;
        if (l != null) {
            l.onPrepared(this);
        }
    }

    protected final void notifyOnCompletion() {
        OnCompletionListener l = mOnCompletionListener;
        if (l != null) {
            l.onCompletion(this);
        }
    }

    /** One round of a looping source ended (it starts again by itself). */
    protected final void notifyOnLoopCompletion() {
        // Goes to the same completion listener as notifyOnCompletion but calls onLoopCompletion,
        // so a listener can tell one finished round from the real end.
        OnCompletionListener l = mOnCompletionListener;
        if (l != null) {
            l.onLoopCompletion(this);
        }
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        OnBufferingUpdateListener l = mOnBufferingUpdateListener;
        if (l != null) {
            l.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifyOnSeekComplete() {
        OnSeekCompleteListener l = mOnSeekCompleteListener;
        if (l != null) {
            l.onSeekComplete(this);
        }
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        OnVideoSizeChangedListener l = mOnVideoSizeChangedListener;
        if (l != null) {
            l.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    protected final boolean notifyOnError(int what, int extra) {
        OnErrorListener l = mOnErrorListener;
        // Returns false when no listener is set, so the subclass sees the error as unhandled;
        // otherwise it returns the listener's own answer.
        return l != null && l.onError(this, what, extra);
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        OnInfoListener l = mOnInfoListener;
        // Same rule as notifyOnError: a missing listener counts as not handled.
        return l != null && l.onInfo(this, what, extra);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        // Subclasses that accept an IMediaDataSource must override this, because the base refuses
        // every such source.
        throw new UnsupportedOperationException("media data sources are not supported");
    }
}
