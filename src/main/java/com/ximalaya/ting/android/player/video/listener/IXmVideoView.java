package com.ximalaya.ting.android.player.video.listener;

import android.media.MediaPlayer;

/**
 * A video player view as the app's screens use it: the play controls of
 * {@link IXmVideoCallback} plus status listeners, aspect ratio, audio focus handling and the
 * prepared callbacks.
 */
public interface IXmVideoView extends IXmVideoCallback {
    void addXmVideoStatusListener(IXmVideoPlayStatusListener listener);

    void removeXmVideoStatusListener(IXmVideoPlayStatusListener listener);

    /** One of the render view's AR_ aspect ratio modes. */
    void setAspectRatio(int aspectRatio);

    /** Whether the view takes and gives up the audio focus itself. */
    void setHandleAudioFocus(boolean isHandleAudioFocus);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setMyOnPreparedListener(IOnPreparedListener listener);
}
