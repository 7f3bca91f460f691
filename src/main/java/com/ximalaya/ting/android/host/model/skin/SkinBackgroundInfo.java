package com.ximalaya.ting.android.host.model.skin;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SkinBackgroundInfo {
    public boolean hasColor;
    public String color;
    public boolean hasBackgroundPic;
    public String backgroundPic;
}
