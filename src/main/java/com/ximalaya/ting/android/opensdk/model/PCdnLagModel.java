package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.Gson;

import java.util.List;

/** Stalls of a play through the p2p cdn, for the log: the url, the stall times and count. */
public class PCdnLagModel {
    public String playUrl;
    public List<Long> jankTime;
    public int lagCount;
    public boolean reachedMaxCount;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
