package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RecommendNewUseBannerModel {
    private String iting;

    public String getIting() {
        return iting;
    }
}
