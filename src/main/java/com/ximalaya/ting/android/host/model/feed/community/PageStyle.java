package com.ximalaya.ting.android.host.model.feed.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PageStyle {
    public String masterColor;
    public String backgroundColor;
    public String hotColor;
    public String essenceColor;
    public String managerColor;
    public String specialGuestColor;
    public String commentManagerColor;
    public String commentSpecialGuestColor;
    public String mode;
}
