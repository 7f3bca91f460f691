package com.ximalaya.ting.android.host.model.feed.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PageStyle {
    public int masterColor;
    public int backgroundColor;
    public int hotColor;
    public int essenceColor;
    public int managerColor;
    public int specialGuestColor;
    public int commentManagerColor;
    public int commentSpecialGuestColor;
    public String mode;
}
