package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class LikeModel {
    public String popCopy;
    public int ret;
}
