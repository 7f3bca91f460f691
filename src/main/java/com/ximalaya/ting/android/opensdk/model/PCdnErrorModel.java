package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.model.PlayErrorSavedModel;

/** A play failure through the p2p cdn, for the log: the url, the error, and whether p2p is now given up. */
public class PCdnErrorModel {
    public String playUrl;
    public boolean reachedMaxFailCount;
    public PlayErrorSavedModel errorModel;

    public PCdnErrorModel(String playUrl) {
        this.playUrl = playUrl;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
