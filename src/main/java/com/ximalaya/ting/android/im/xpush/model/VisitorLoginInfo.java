package com.ximalaya.ting.android.im.xpush.model;

/**
 * Login of the push connection, made without a user (as a visitor of the app).
 */
public class VisitorLoginInfo {

    private final String appId;

    public VisitorLoginInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
