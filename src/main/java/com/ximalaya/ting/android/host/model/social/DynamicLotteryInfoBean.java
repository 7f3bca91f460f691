package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DynamicLotteryInfoBean {
    private boolean isHasDrawn;
    private boolean isHasJoined;

    public boolean isHasDrawn() {
        return isHasDrawn;
    }

    public boolean isHasJoined() {
        return isHasJoined;
    }
}
