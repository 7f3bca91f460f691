package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PKBannerBarrageModel {
    private String logo;
    private String nickName;

    public String getLogo() {
        return logo;
    }

    public String getNickName() {
        return nickName;
    }
}
