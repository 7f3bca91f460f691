package com.ximalaya.ting.android.liveimbase.micmessage.entity;

/**
 * Agora sign-in data for the user's mic: app id, channel, user account and token.
 */
public class AgoraSdkInfo {
    public String sdkAppId;
    public String channelName;
    public int userAccount;
    public String token;

    /**
     * Leaves out the token, so logging this object does not write it.
     */
    @Override
    public String toString() {
        return "AgoraSdkInfo{"
                + "sdkAppId=" + sdkAppId
                + ", channelName=" + channelName
                + ", userAccount=" + userAccount
                + '}';
    }
}
