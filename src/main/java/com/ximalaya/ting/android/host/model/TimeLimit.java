package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TimeLimit {
    public String event;
    public long duration;
    public long start;
    public int timeUnit;
    public long time;
    public int now;
    public int max;
}
