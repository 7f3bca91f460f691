package com.ximalaya.ting.android.host.data.model.push;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PushRuleResult {
    private int ret;
    private List<PushRule> data;
    private String cache;

    public int getRet() {
        return ret;
    }

    public List<PushRule> getData() {
        return data;
    }

    public String getCache() {
        return cache;
    }
}
