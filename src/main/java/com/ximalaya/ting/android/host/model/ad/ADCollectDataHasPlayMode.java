package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ADCollectDataHasPlayMode extends AdCollectData {
    private int playMode;

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
