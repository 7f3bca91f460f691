package com.ximalaya.ting.android.host.model.user;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class GiftInfo {
    private boolean isDisplayGift;
    private String giftUrl;

    public boolean isDisplayGift() {
        return isDisplayGift;
    }

    public String getGiftUrl() {
        return giftUrl;
    }
}
