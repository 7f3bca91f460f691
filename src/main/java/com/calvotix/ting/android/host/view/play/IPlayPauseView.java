/*
 * Contract for a circular play indicator, driven by one of the status constants below and a played
 * fraction from 0 to 1.
 */
package com.calvotix.ting.android.host.view.play;

import android.view.ViewGroup;

public interface IPlayPauseView {
    int INIT = -1;
    int PAUSING = 0;
    int PLAYING = 1;
    int LOADING = 2;
    int LOCKED = 3;



    void setStatus(int status, boolean isAnimate);

    void setStatus(int status, float progress, boolean isAnimate);

    void setProgress(float progress);

    void setParentTrackItemView(ViewGroup rootView);

    void setIsCurTrack(boolean isCurTrack);
}
