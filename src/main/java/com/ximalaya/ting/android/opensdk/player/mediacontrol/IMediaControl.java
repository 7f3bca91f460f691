/*
 * Declares the playback and notification events a media-control implementation receives, plus a
 * static factory that builds the MediaControlManagerCompat implementation.
 */
package com.ximalaya.ting.android.opensdk.player.mediacontrol;

import android.content.Context;

public interface IMediaControl {
    String REMOTE_CONTROL_COVER_DRAWABLE = "reflect_player_cover_default";

    /**
     * Builds a new object on every call, so callers that need one shared control must keep the
     * returned instance.
     */
    static IMediaControl getMediaControl(Context context) {
        return new MediaControlManagerCompat(context);
    }

    void initMediaControl();

    void onSoundPrepared();

    void startPlay();

    void pausePlay();

    void stopPlay();

    void updateProcess(int process);

    void onSoundSwitch();

    void onBufferingStart();

    void onBufferingStop();

    void openHarmonyOsNotification(Context context);

    void setTempo(float tempo);

    void setIsWireControl(boolean wireControl);

    void release();

    void setAdsPlayStatus(boolean isPlaying);
}
