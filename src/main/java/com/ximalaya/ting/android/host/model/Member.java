package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class Member {
    private String name;
    private String useId;

    public String getName() {
        return name;
    }

    public String getUseId() {
        return useId;
    }
}
