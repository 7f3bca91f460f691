/*
 * Callbacks that a play-record keeper implements to follow playback of one sound at a time, from
 * its start through progress to its end or a switch.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/** The player's events as the play records need them. */
public interface IXmRecordPlayListener {
    void onPlayStart(Track track);

    void onPlayPause();

    void onPlayStop();

    void onPlayProgress(int currPos, int duration);

    void onSoundPlayComplete();

    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);
}
