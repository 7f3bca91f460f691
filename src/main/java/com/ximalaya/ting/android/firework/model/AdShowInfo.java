package com.ximalaya.ting.android.firework.model;

/**
 * One row of firework_show_info: an ad pop-up shown at showTime, with its resource MD5 and the
 * page it leads to, used to avoid showing the same resource or destination again too soon.
 */
public class AdShowInfo {
    public int adId;
    public long showTime;
    public String resMd5;
    public String destUrl;
    public int resType;
}
