/*
 * Contract for play/pause controls: callers set one of these status constants, optionally with a
 * progress fraction, and say whether the row's track is the current one.
 */
package com.ximalaya.ting.android.host.view.play;

import android.view.ViewGroup;

public interface IPlayPauseView {
    int INIT = -1;
    int PAUSING = 0;
    int PLAYING = 1;
    int LOADING = 2;

    /**
     * 锁定状态 不能播放
     */
    int LOCKED = 3;

    void setStatus(int status, boolean isCurrTrack);

    void setStatus(int status, float progress, boolean isCurrTrack);

    void setProgress(float progress);

    void setIsCurTrack(boolean isCurTrack);

    void setParentTrackItemView(ViewGroup parentTrackItemView);
}
