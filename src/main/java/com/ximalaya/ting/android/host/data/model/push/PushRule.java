package com.ximalaya.ting.android.host.data.model.push;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read. expiration and
 * interval are in seconds.
 */
public class PushRule {
    private long expiration;
    private long priority;
    private long interval;
    private String type;

    public long getExpiration() {
        return expiration;
    }

    public long getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public String getType() {
        return type;
    }
}
