package com.ximalaya.ting.android.liveimbase.micmessage.entity;

/**
 * Zego sign-in data for the user's mic: app id and key, the stream to publish and the room (channel) to join.
 */
public class SdkInfo {
    public String sdkAppId;
    public String sdkAppKey;
    public String streamId;
    public String channelName;

    /**
     * Leaves out the app key, so logging this object does not write it.
     */
    @Override
    public String toString() {
        return "SdkInfo{"
                + "sdkAppId=" + sdkAppId
                + ", streamId=" + streamId
                + ", channelName=" + channelName
                + '}';
    }
}
