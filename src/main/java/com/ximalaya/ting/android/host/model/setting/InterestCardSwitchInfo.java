package com.ximalaya.ting.android.host.model.setting;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class InterestCardSwitchInfo {
    public int userType;
    public String clientAb;
    public String popInfo;
    /** Which user campaign scene applies, e.g. NewUserActiveManager.SCENETYPE_RECALLUSER. */
    public String sceneType;
}
