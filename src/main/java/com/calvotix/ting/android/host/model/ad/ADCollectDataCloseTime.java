package com.calvotix.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ADCollectDataCloseTime extends AdCollectData {
    private long closeTime;
    private long clickTime;
    private long intervalTime;

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
}
