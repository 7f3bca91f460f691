/*
 * Extends the player status callbacks with play-URL request begin, success and error, an
 * audition-over event for a track, and an optional AI timbre URL callback.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IXmPlayerStatusListenerExtension extends IXmPlayerStatusListener {
    void onRequestPlayUrlBegin();

    void onRequestPlayUrlSuccess();

    void onRequestPlayUrlError(int code, String message);

    void onAudioAuditionOver(Track track);

    default void onChildAiTimbreUrlGet(boolean isKid, boolean isForeign, String aiTimbreUrl){}
}
