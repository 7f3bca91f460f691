package com.ximalaya.ting.android.host.data.model.push;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PushRule {
    private String expiration;
    private long priority;
    private String interval;
    private String type;

    public String getExpiration() {
        return expiration;
    }

    public long getPriority() {
        return priority;
    }

    public String getInterval() {
        return interval;
    }

    public String getType() {
        return type;
    }
}
