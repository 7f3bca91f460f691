/*
 * Extends the video view contract with what a media controller and callers need: pause and seek
 * capability checks, track selection, background and audio-only modes, a loading view with its
 * visibility listener, and registration of completion, error, prepared and resolution-change
 * listeners. It also exposes the underlying IMediaPlayer and the rendered View, and lets a player
 * type be set. selectTrack and deselectTrack take a stream index, while getSelectedTrack takes a
 * track type. setMediaController mirrors IMediaController.setMediaPlayer.
 */
package com.ximalaya.ting.android.xmplaysdk;

import android.view.View;

import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;

public interface IMediaPlayerControl extends IXmVideoView {
    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void deselectTrack(int stream);

    void enterBackground();

    int getAudioSessionId();

    IMediaPlayer getMediaPlayer();

    int getPlayerType();

    int getSelectedTrack(int trackType);

    ITrackInfo[] getTrackInfo();

    View getView();

    boolean isBackgroundPlayEnabled();

    void selectTrack(int stream);

    void setIsAudio(boolean isAudio);

    void setLoadingState(boolean isLoading);

    void setLoadingView(View view);

    void setLoadingViewVisibilityChangeListener(IMediaPlayer.OnLoadingViewVisibilityChangeListener onLoadingViewVisibilityChangeListener);

    void setMediaController(IMediaController iMediaController);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener);

    void setOnResolutionChangeListener(IMediaPlayer.OnResolutionChangeListener onResolutionChangeListener);

    void setPlayerType(int playerType);

    void setRenderViewBackgroundColor(int color);

    void setUseIjkDefault(boolean useIjkDefault);
}
