package com.ximalaya.ting.android.host.model.ad;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PKBannerModel {
    private String name;
    private long userCount;
    private String suffix;
    private List<PKBannerBarrageModel> users;
    private String surfaceUrl;

    public String getName() {
        return name;
    }

    public long getUserCount() {
        return userCount;
    }

    public String getSuffix() {
        return suffix;
    }

    public List<PKBannerBarrageModel> getUsers() {
        return users;
    }

    public String getSurfaceUrl() {
        return surfaceUrl;
    }
}
