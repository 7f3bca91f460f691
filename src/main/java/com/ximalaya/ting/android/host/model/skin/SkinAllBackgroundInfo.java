package com.ximalaya.ting.android.host.model.skin;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SkinAllBackgroundInfo {
    public SkinBackgroundInfo headBackgroundInfo;
    public SkinBackgroundInfo bottomBackgroundInfo;
}
