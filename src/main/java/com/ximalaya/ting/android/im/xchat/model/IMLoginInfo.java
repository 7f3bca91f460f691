package com.ximalaya.ting.android.im.xchat.model;

/**
 * What the chat login needs: the app id, the signed-in user, the IM token with its creation time
 * and the device id. isFirstReq tells the server whether this is the first login of the app run.
 */
public class IMLoginInfo {

    private String appId;
    private long userId;
    private String token;
    private long tokenCreateTime;
    private String deviceId;
    private boolean isFirstReq = true;

    public IMLoginInfo(String appId, long userId, String token, long tokenCreateTime, String deviceId) {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
        this.tokenCreateTime = tokenCreateTime;
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getTokenCreateTime() {
        return tokenCreateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isFirstReq() {
        return isFirstReq;
    }


    @Override
    public String toString() {
        return "IMLoginInfo{appId=" + appId + ", userId=" + userId + ", tokenCreateTime=" + tokenCreateTime + "}";
    }
}
