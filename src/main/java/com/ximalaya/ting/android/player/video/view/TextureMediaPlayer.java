/*
 * Wraps another IMediaPlayer and adds ownership of a SurfaceTexture. setSurfaceTexture wraps the
 * texture in a Surface and gives that to the inner player. While a texture is held, setSurface and
 * setDisplay calls are dropped, and reset or release free the texture after the inner player. Each
 * listener set here is wrapped so its callbacks name this wrapper as the player; every other call
 * goes straight to the inner player.
 */
package com.ximalaya.ting.android.player.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;
import com.ximalaya.ting.android.player.video.player.model.MediaInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * A video player wrapper for texture rendering: it owns the SurfaceTexture the player draws into,
 * so the texture (and the last picture) outlives the TextureRenderView that shows it; a new
 * render view takes the same texture back. Everything else goes to the wrapped player; listeners
 * are told with this wrapper as the player.
 */
public class TextureMediaPlayer implements IMediaPlayer {
    /**
     * Set once. Every call below reaches it, and the callbacks it raises are passed on with this
     * wrapper as the player.
     */
    private final IMediaPlayer mInternalMediaPlayer;
    /**
     * Owned from setSurfaceTexture until a different texture, reset or release frees it. While it
     * is non-null, surface calls from views are ignored.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * The Surface built on mSurfaceTexture, kept so it can be released with it; the two fields are
     * either both set or both null.
     */
    private Surface mSurface;

    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        mInternalMediaPlayer = backEndMediaPlayer;
    }

    /**
     * Returns the unwrapped player; surface calls made on it directly skip the texture check of
     * this wrapper.
     */
    public IMediaPlayer getInternalMediaPlayer() {
        return mInternalMediaPlayer;
    }

    /** Makes the player draw into this texture (the old one, if another, is freed). */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The same instance returns early. Without this, releaseSurfaceTexture would free the very
        // texture about to be reused, as when a new render view hands back the one it got from
        // getSurfaceTexture.
        if (mSurfaceTexture == surfaceTexture) {
            return;
        }
        // The old Surface and texture are released before the new ones are stored, so each switch
        // frees the previous pair.
        releaseSurfaceTexture();
        mSurfaceTexture = surfaceTexture;
        // A null texture leaves both fields null and passes null on to the player.
        mSurface = surfaceTexture != null ? new Surface(surfaceTexture) : null;
        mInternalMediaPlayer.setSurface(mSurface);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    private void releaseSurfaceTexture() {
        // The Surface goes first, then the texture it was built on. The fields are nulled, so a
        // second call does nothing.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // While a texture is held, a surface coming from a view is dropped, so it cannot replace
        // the output set by setSurfaceTexture.
        if (mSurfaceTexture == null) {
            mInternalMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Same rule as setSurface, for a SurfaceHolder.
        if (mSurfaceTexture == null) {
            mInternalMediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void reset() {
        // The inner player is reset first, while the Surface it draws into still exists. After the
        // texture is freed, setSurface and setDisplay pass through again.
        mInternalMediaPlayer.reset();
        releaseSurfaceTexture();
    }

    @Override
    public void release() {
        // Same order as reset: the player is released before its Surface and texture.
        mInternalMediaPlayer.release();
        releaseSurfaceTexture();
    }

    @Override
    public void setPlayErrorCallback(PlayErrorCallback playErrorCallback) {
        mInternalMediaPlayer.setPlayErrorCallback(playErrorCallback);
    }

    @Override
    public int getResolution() {
        return mInternalMediaPlayer.getResolution();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Null clears the inner listener. Otherwise the callback reports this wrapper, so code
        // comparing the player argument with the object it holds sees a match.
        mInternalMediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(TextureMediaPlayer.this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // An anonymous class rather than a lambda, because the completion listener has two methods
        // and both must be forwarded.
        mInternalMediaPlayer.setOnCompletionListener(listener == null ? null : new OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion(TextureMediaPlayer.this);
            }

            @Override
            public void onLoopCompletion(IMediaPlayer mp) {
                listener.onLoopCompletion(TextureMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mInternalMediaPlayer.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(TextureMediaPlayer.this, percent));
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mInternalMediaPlayer.setOnSeekCompleteListener(listener == null ? null
                : mp -> listener.onSeekComplete(TextureMediaPlayer.this));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        // Size and sample aspect ratio values pass through unchanged; only the player argument is
        // replaced.
        mInternalMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height, sarNum, sarDen) -> listener.onVideoSizeChanged(TextureMediaPlayer.this, width, height, sarNum, sarDen));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        // The outer listener's answer goes back to the inner player, so the outer listener decides
        // whether an error counts as handled.
        mInternalMediaPlayer.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(TextureMediaPlayer.this, what, extra));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        // Same as the error listener: the outer listener's answer is returned to the inner player.
        mInternalMediaPlayer.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(TextureMediaPlayer.this, what, extra));
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // Data sources go straight to the inner player; the texture is neither checked nor
        // changed.
        mInternalMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mInternalMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mInternalMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mInternalMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        // If the inner player keeps the base behaviour of AbstractMediaPlayer, this throws
        // UnsupportedOperationException.
        mInternalMediaPlayer.setDataSource(mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return mInternalMediaPlayer.getDataSource();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Preparing, starting and stopping do not touch the texture or the listeners held here.
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mInternalMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mInternalMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        // The size values are the inner player's own; the wrapper adds nothing.
        return mInternalMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mInternalMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mInternalMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mInternalMediaPlayer.getDuration();
    }

    @Override
    public long getTotalBufferedDuration() {
        return mInternalMediaPlayer.getTotalBufferedDuration();
    }

    @Override
    public int getBufferPercentage() {
        return mInternalMediaPlayer.getBufferPercentage();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return mInternalMediaPlayer.getTrackInfo();
    }

    @Override
    public void changeResolution(int resolution) {
        mInternalMediaPlayer.changeResolution(resolution);
    }

    @Override
    public double getNetSpeed() {
        return mInternalMediaPlayer.getNetSpeed();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mInternalMediaPlayer.seekTo(msec);
    }

    @Override
    public void seekTo2(long msec) throws IllegalStateException {
        mInternalMediaPlayer.seekTo2(msec);
    }

    @Override
    public void setLooping(boolean looping) {
        // Looping belongs to the inner player; each round's onLoopCompletion reaches the listener
        // through the completion wrapper above.
        mInternalMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mInternalMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlayable() {
        return mInternalMediaPlayer.isPlayable();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return mInternalMediaPlayer.getAudioSessionId();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mInternalMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public int getVideoSarNum() {
        return mInternalMediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return mInternalMediaPlayer.getVideoSarDen();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mInternalMediaPlayer.getMediaInfo();
    }

    @Override
    public void setSpeed(float speed) {
        mInternalMediaPlayer.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mInternalMediaPlayer.getSpeed();
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        // Only passed on; the texture is kept or freed solely by setSurfaceTexture, reset and
        // release.
        mInternalMediaPlayer.setKeepInBackground(keepInBackground);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        mInternalMediaPlayer.setLogEnabled(enabled);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mInternalMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setContentId(long contentId) {
        // Passed on as is, like the other plain delegations: it changes neither the texture nor
        // the listeners.
        mInternalMediaPlayer.setContentId(contentId);
    }
}
