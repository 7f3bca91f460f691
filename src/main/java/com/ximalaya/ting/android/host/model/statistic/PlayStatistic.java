package com.ximalaya.ting.android.host.model.statistic;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayStatistic {
    private String playResource;

    public void setPlayResource(String playResource) {
        this.playResource = playResource;
    }
}
