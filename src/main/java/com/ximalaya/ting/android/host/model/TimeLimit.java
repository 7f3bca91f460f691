package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TimeLimit {
    public boolean event;
    public boolean duration;
    public boolean start;
    public String timeUnit;
    public String time;
    public boolean now;
    public String max;
}
