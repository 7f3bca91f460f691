/*
 * Plain holder for one co-hosting user's id, display name, stream id, and whether that user
 * publishes audio only.
 */
package com.ximalaya.ting.android.liveim.mic.data;

public class JoinMicUserInfo {
    public long uid;
    public String streamId;
    public String name;
    public boolean isOnlyAudioPublish;

    /**
     * Argument order is name, then streamId.
     */
    public JoinMicUserInfo(long uid, String name, String streamId, boolean isOnlyAudioPublish) {
        this.uid = uid;
        this.streamId = streamId;
        this.name = name;
        this.isOnlyAudioPublish = isOnlyAudioPublish;
    }
}
