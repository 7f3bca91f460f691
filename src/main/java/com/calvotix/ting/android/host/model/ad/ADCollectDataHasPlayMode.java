/*
 * Adds one int, playMode, to AdCollectData. Left unset it is 0, the value the field comment gives
 * for not playing.
 */
package com.calvotix.ting.android.host.model.ad;

public class ADCollectDataHasPlayMode extends AdCollectData {
    /**
     * playMode : 1
     * <p>
     * 大专辑播放时是否播放广告标识（0：不播放，1：播放）
     */
    private int playMode;

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
