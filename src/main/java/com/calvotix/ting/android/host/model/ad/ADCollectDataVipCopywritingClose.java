package com.calvotix.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ADCollectDataVipCopywritingClose extends AdCollectData {
    private String copywriting;
    private long clickTime;

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
